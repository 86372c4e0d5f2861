package br.com.elnoza.portaladm.negocio;

public class TempoSessao {

	private int tipoExpiracao;
	private String tempoRestante;//Tempo Restante sessao (Ex: "1h21m12s" -> 1 hora, 21 minutos e 12 segundos)
	private String tempoMaximoInativo;//Tempo Maximo Inativo na sessao
	private String dataAtual;

	public TempoSessao() {
		super();
		tempoRestante = "";
		tempoMaximoInativo = "";
		dataAtual = "";
	}

	/**
	 * Obtém a dataAtual
	 * @return dataAtual
	 */
	public String getDataAtual() {
		return dataAtual;
	}

	/**
	 * @param pDataAtual dataAtual a ser setado
	 */
	public void setDataAtual(String pDataAtual) {
		this.dataAtual = pDataAtual;
	}

	/**
	 * Obtém a tempoMaximoInativo
	 * @return tempoMaximoInativo
	 */
	public String getTempoMaximoInativo() {
		return tempoMaximoInativo;
	}

	/**
	 * @param pTempoMaximoInativo tempoMaximoInativo a ser setado
	 */
	public void setTempoMaximoInativo(String pTempoMaximoInativo) {
		this.tempoMaximoInativo = pTempoMaximoInativo;
	}

	/**
	 * Obtém a tempoRestante
	 * @return tempoRestante
	 */
	public String getTempoRestante() {
		return tempoRestante;
	}

	/**
	 * @param pTempoRestante tempoRestante a ser setado
	 */
	public void setTempoRestante(String pTempoRestante) {
		this.tempoRestante = pTempoRestante;
	}

	/**
	 * Obtém a tipoExpiracao
	 * @return tipoExpiracao
	 */
	public int getTipoExpiracao() {
		return tipoExpiracao;
	}

	/**
	 * @param pTipoExpiracao tipoExpiracao a ser setado
	 */
	public void setTipoExpiracao(int pTipoExpiracao) {
		this.tipoExpiracao = pTipoExpiracao;
	}

}
