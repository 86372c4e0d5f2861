package log.c.apis;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the in-house log library: opens the log file that the key "log.arquivo" of a
 * properties file on the classpath names.
 */
public final class LogFactory {

	private LogFactory() {
	}

	/**
	 * @return the open log, or null when the properties file or its key is missing.
	 */
	public static ApiLog iniciaLog(String sistema, int nivel,
			String arquivoPropriedades, String nomeLog, int opcoes)
			throws IOException {
		InputStream entrada = LogFactory.class.getClassLoader()
				.getResourceAsStream(arquivoPropriedades);
		if (entrada == null) {
			return null;
		}
		Properties propriedades = new Properties();
		try {
			propriedades.load(entrada);
		} finally {
			entrada.close();
		}
		String arquivo = propriedades.getProperty("log.arquivo");
		if (arquivo == null) {
			return null;
		}
		File pasta = new File(arquivo).getAbsoluteFile().getParentFile();
		pasta.mkdirs();
		return new ApiLog(arquivo);
	}
}
