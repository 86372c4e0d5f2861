package util.sessao;

/**
 * Stand-in for the portal session service's interface.
 */
public interface ISessao {

	/**
	 * @param ctrl the session key that the portal hands on as the CTRL parameter
	 * @param ip the address of the request
	 */
	ISessaoUsuario validarSessao(String ctrl, String ip) throws SessaoException;
}
