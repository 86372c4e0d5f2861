package br.com.elnoza.portaladm.negocio;

public class UsuarioPortal {

	private String loginSenhas;
	private String nomeUsuario;
	private long numeroCertificado;
	private String numeroCPF;
	private String ultimoAcesso;
	private String tipoUsuario;

	/**
	 * Obtém a loginSenhas
	 * @return loginSenhas
	 */
	public String getLoginSenhas() {
		return loginSenhas;
	}
	/**
	 * @param pLoginSenhas loginSenhas a ser setado
	 */
	public void setLoginSenhas(String pLoginSenhas) {
		this.loginSenhas = pLoginSenhas;
	}
	/**
	 * Obtém a nomeUsuario
	 * @return nomeUsuario
	 */
	public String getNomeUsuario() {
		return nomeUsuario;
	}
	/**
	 * @param pNomeUsuario nomeUsuario a ser setado
	 */
	public void setNomeUsuario(String pNomeUsuario) {
		this.nomeUsuario = pNomeUsuario;
	}
	/**
	 * Obtém a numeroCertificado
	 * @return numeroCertificado
	 */
	public long getNumeroCertificado() {
		return numeroCertificado;
	}
	/**
	 * @param pNumeroCertificado numeroCertificado a ser setado
	 */
	public void setNumeroCertificado(long pNumeroCertificado) {
		this.numeroCertificado = pNumeroCertificado;
	}
	/**
	 * Obtém a numeroCPF
	 * @return numeroCPF
	 */
	public String getNumeroCPF() {
		return numeroCPF;
	}
	/**
	 * @param pNumeroCPF numeroCPF a ser setado
	 */
	public void setNumeroCPF(String pNumeroCPF) {
		this.numeroCPF = pNumeroCPF;
	}
	/**
	 * Obtém a ultimoAcesso
	 * @return ultimoAcesso
	 */
	public String getUltimoAcesso() {
		return ultimoAcesso;
	}
	/**
	 * @param pUltimoAcesso ultimoAcesso a ser setado
	 */
	public void setUltimoAcesso(String pUltimoAcesso) {
		this.ultimoAcesso = pUltimoAcesso;
	}
	
	public String getTipoUsuario() {
		return tipoUsuario;
	}
	
	public void setTipoUsuario(String tipo) {
		tipoUsuario = tipo;
	}
	
	public boolean isFuncionarioBradesco() {
		boolean isBradesco = true;
		
		if ( (tipoUsuario != null) && (tipoUsuario.equalsIgnoreCase("E")) ) {
			isBradesco = false;
		}
		
		return isBradesco;
	}
}
