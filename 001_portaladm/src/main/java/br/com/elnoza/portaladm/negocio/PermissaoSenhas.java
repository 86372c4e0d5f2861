package br.com.elnoza.portaladm.negocio;

/**
 * The portal user's permissions for the cost centre, two digits a permission, stored in the request
 * as "permissoesSenhas".
 */
public class PermissaoSenhas {

    private String permissaoSenhas;

    /**
     * @param pPermissaoSenhas
     *            The permissions as the session gives them.
     */
    public PermissaoSenhas(String pPermissaoSenhas) {
        this.permissaoSenhas = pPermissaoSenhas;
    }

    /**
     * @return Returns the permissaoSenhas.
     */
    public String getPermissaoSenhas() {
        return this.permissaoSenhas;
    }
}
