package br.com.elnoza.portaladm.negocio;

/**
 * Session timing values for display, filled on each request by the request processor and stored as
 * "tempoSessao".
 */
public class TempoSessao {

    private String dataAtual;
    /**
     * @return Returns the dataAtual.
     */
    public String getDataAtual() {
        return this.dataAtual;
    }

    /**
     * @param pDataAtual
     *            The dataAtual to set.
     */
    public void setDataAtual(String pDataAtual) {
        this.dataAtual = pDataAtual;
    }

    /**
     * Stays "" when the expiration type is 1, because the processor does not set it then.
     */
    private String tempoMaximoInativo = "";
    /**
     * @return Returns the tempoMaximoInativo.
     */
    public String getTempoMaximoInativo() {
        return this.tempoMaximoInativo;
    }

    /**
     * @param pTempoMaximoInativo
     *            The tempoMaximoInativo to set.
     */
    public void setTempoMaximoInativo(String pTempoMaximoInativo) {
        this.tempoMaximoInativo = pTempoMaximoInativo;
    }

    /**
     * Stays "" when the expiration type is 0, because the processor does not set it then.
     */
    private String tempoRestante = "";
    /**
     * 
     * @return Getter for tempo restante de sessao
     */
    public String getTempoRestante () {
        return tempoRestante;
    }
    
    /**
     * 
     * @param pTempoRestante Setter 
     */
    public void setTempoRestante (String pTempoRestante) {
        tempoRestante = pTempoRestante;
    }

    private int tipoExpiracao = 0;
    /**
     * Obter informacao do tipo de expiracao
     * @return tipoExpiracao 
     */
    public int getTipoExpiracao () {
        return tipoExpiracao;
    }
    
    /**
     * Injetar informacao do tipo de expiracao
     * @param pTipoExpiracao 
     */
    public void setTipoExpiracao (int pTipoExpiracao) {
        tipoExpiracao = pTipoExpiracao;
    }
}
