package br.com.elnoza.portaladm.util;

import java.io.PrintWriter;

import log.c.apis.ApiLog;
import log.c.apis.LogFactory;

import util.log.LogWriter;

/**
 * Esta classe tem o objetivo de instanciar a classe PrintWriter para log.
 * 
 * <p>
 * Antes de tentar tornar a instância da classe PrintWriter, verificará se a
 * classe não foi instanciada anteriormente. Em caso afirmativo, será apenas
 * retornada a classe PrintWriter instanciada anteriormente. Caso isto ainda não
 * tenha sido feito, será criada a instância.
 * 
 */
public final class LogGeralFactory {

	/**
	 * Created on the first getInstance call and reused for every later call.
	 */
	private static LogGeralFactory logFactory;

	private PrintWriter log;

	/**
	 * Método construtor.
	 * <p>
	 * Se houver falha ao tentar criar PrintWriter, a saída utilizada será o
	 * System.out
	 */
	private LogGeralFactory() {
		// Any failure, including a null ApiLog, falls back to writing on System.out.
		try {
			ApiLog logGeral = LogFactory.iniciaLog("PortalAdm",
					0, "portaladm.properties", "PortalAdm",
					0);

			if (logGeral == null) {
				// Autoflush is on, so every println reaches System.out at once.
				log = new PrintWriter(System.out, true);
				log
						.println("[LogGeralFactory]: ! não foi possível criar arquivo de log geral!**");
				log.println("[LogGeralFactory]: Logando em System.out");
			} else
				log = new LogWriter(logGeral);
		} catch (Exception excecao) {
			log = new PrintWriter(System.out, true);
			log
					.println("[LogGeralFactory]: ! não foi possível criar arquivo de log geral!**");
			log.println("[LogGeralFactory]: Logando em System.out");
			excecao.printStackTrace(log);
		}
	}

	/**
	 * Este método instancia objeto gerador de LOG.
	 * 
	 * <p>
	 * Retorna a instância única desta fábrica de log.
	 * 
	 * @return LogGeralFactory
	 */
	public static synchronized LogGeralFactory getInstance() {
		// Only the first call builds the writer. Later calls return the same factory and log.
		if (logFactory == null) {
			logFactory = new LogGeralFactory();
		}
		return logFactory;
	}

	/**
	 * Este método retorna o objeto PrintWriter para log.
	 * 
	 * @return Retorna o objeto PrintWriter para log.
	 */
	public PrintWriter getLog() {
		// Shared by every caller and already set by the constructor on both paths.
		return log;
	}
}
