package util.sessao;

/**
 * Stand-in for the portal session service's failure, with its code.
 */
public class SessaoException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int codigo;

	public SessaoException(int codigo, String mensagem) {
		super(mensagem);
		this.codigo = codigo;
	}

	public int getCodigo() {
		return codigo;
	}
}
