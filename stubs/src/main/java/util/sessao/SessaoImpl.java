package util.sessao;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Plain stand-in for the portal session service. It reads the sessions, on each call, from the
 * properties file that the system property "sessao.arquivo" names, under keys that start with the
 * session's CTRL (see stubs/sessoes.properties).
 */
public class SessaoImpl implements ISessao {

	public ISessaoUsuario validarSessao(String ctrl, String ip)
			throws SessaoException {
		Properties sessoes = new Properties();
		try {
			InputStream entrada = new FileInputStream(
					System.getProperty("sessao.arquivo", "sessoes.properties"));
			try {
				sessoes.load(new InputStreamReader(entrada, "UTF-8"));
			} finally {
				entrada.close();
			}
		} catch (IOException e) {
			throw new SessaoException(-5001, "Serviço de sessão indisponível: " + e.getMessage());
		}
		if (ctrl == null || ctrl.length() == 0) {
			throw new SessaoException(-5011, "CTRL não informado");
		}
		if (sessoes.getProperty(ctrl + ".ip") == null) {
			throw new SessaoException(-5012, "Sessão não encontrada: " + ctrl);
		}
		if (!sessoes.getProperty(ctrl + ".ip").equals(ip)) {
			throw new SessaoException(-5030, "Sessão de outro endereço: " + ip);
		}
		return new SessaoUsuario(sessoes, ctrl + ".");
	}

	private static final class SessaoUsuario implements ISessaoUsuario {

		private final Properties sessoes;

		private final String prefixo;

		SessaoUsuario(Properties sessoes, String prefixo) {
			this.sessoes = sessoes;
			this.prefixo = prefixo;
		}

		private int numero(String chave) {
			return Integer.parseInt(sessoes.getProperty(prefixo + chave, "0").trim());
		}

		public int getStatus() {
			return getTempoRestanteSessao() > 0 ? 0 : 1;
		}

		public String getIdentificadorUsuario() {
			return sessoes.getProperty(prefixo + "identificador");
		}

		public String getAtributo(String nome) {
			return sessoes.getProperty(prefixo + "atributo." + nome);
		}

		public String getAtributoCrypt(String nome) {
			return sessoes.getProperty(prefixo + "crypt." + nome);
		}

		public int getTipoExpiracao() {
			return numero("tipoExpiracao");
		}

		public int getTempoInativo() {
			return numero("tempoInativo");
		}

		public int getTempoRestanteSessao() {
			return numero("tempoRestante");
		}
	}
}
