package util.sessao;

/**
 * Stand-in for the portal session service's view of one user's session.
 */
public interface ISessaoUsuario {

	/** 0 for a valid session. */
	int getStatus();

	String getIdentificadorUsuario();

	String getAtributo(String nome);

	/** An encrypted attribute, as stored. */
	String getAtributoCrypt(String nome);

	int getTipoExpiracao();

	/** Inactivity limit, in minutes. */
	int getTempoInativo();

	/** In seconds. */
	int getTempoRestanteSessao();
}
