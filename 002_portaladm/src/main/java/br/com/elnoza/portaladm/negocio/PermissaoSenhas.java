package br.com.elnoza.portaladm.negocio;

/**
 * Permissões do usuário, dois dígitos por permissão (ex: "0102" -> permissões 01 e 02).
 */
public class PermissaoSenhas {

	private String permissaoSenhas;

	/**
	 * Obtém a permissaoSenhas
	 * @return permissaoSenhas
	 */
	public String getPermissaoSenhas() {
		return permissaoSenhas;
	}

	/**
	 * @param pPermissaoSenhas permissaoSenhas a ser setado
	 */
	public void setPermissaoSenhas(String pPermissaoSenhas) {
		this.permissaoSenhas = pPermissaoSenhas;
	}
}
