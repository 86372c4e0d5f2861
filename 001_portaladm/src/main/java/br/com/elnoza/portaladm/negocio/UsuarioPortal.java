package br.com.elnoza.portaladm.negocio;

/**
 * Portal user data copied from session attributes on each request and stored in the request as
 * "usuarioPortal".
 */
public class UsuarioPortal {
    
    /**
     * The processor stores this value trimmed.
     */
    private String loginSenhas;
    
    /**
     * @return Returns the loginSenhas.
     */
    public String getLoginSenhas() {
        return this.loginSenhas;
    }
    
    /**
     * @param pLoginSenhas
     *            The loginSenhas to set.
     */
    public void setLoginSenhas(String pLoginSenhas) {
        this.loginSenhas = pLoginSenhas;
    }
    
    private String nomeUsuario;
    
    /**
     * @return Returns the nomeUsuario.
     */
    public String getNomeUsuario() {
        return this.nomeUsuario;
    }
    
    /**
     * @param pNomeUsuario
     *            The nomeUsuario to set.
     */
    public void setNomeUsuario(String pNomeUsuario) {
        this.nomeUsuario = pNomeUsuario;
    }
    
    /**
     * Primitive long, so it is never null. The processor fills it with Long.parseLong, and a
     * missing or non-numeric attribute stops the user from being built.
     */
    private long numeroCertificado;
    
    /**
     * @return Returns the numeroCertificado.
     */
    public long getNumeroCertificado() {
        return this.numeroCertificado;
    }
    
    /**
     * @param pNumeroCertificado
     *            The numeroCertificado to set.
     */
    public void setNumeroCertificado(long pNumeroCertificado) {
        this.numeroCertificado = pNumeroCertificado;
    }
    
    /**
     * Kept as text exactly as the session attribute gives it.
     */
    private String numeroCPF;
    
    /**
     * @return Returns the numeroCPF.
     */
    public String getNumeroCPF() {
        return this.numeroCPF;
    }
    
    /**
     * @param pNumeroCPF
     *            The numeroCPF to set.
     */
    public void setNumeroCPF(String pNumeroCPF) {
        this.numeroCPF = pNumeroCPF;
    }
    
    private String ultimoAcesso;
    
    /**
     * @return Returns the ultimoAcesso.
     */
    public String getUltimoAcesso() {
        return this.ultimoAcesso;
    }
    
    /**
     * @param pUltimoAcesso
     *            The ultimoAcesso to set.
     */
    public void setUltimoAcesso(String pUltimoAcesso) {
        this.ultimoAcesso = pUltimoAcesso;
    }
}
