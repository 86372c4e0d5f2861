/*
 * Lazily creates one shared general-log PrintWriter: the first getInstance call opens the
 * PortalAdm log through LogFactory and wraps it in a LogWriter, or falls back to System.out.
 */
package br.com.elnoza.portaladm.util;

import java.io.PrintWriter;

import log.c.apis.ApiLog;
import log.c.apis.LogFactory;

import util.log.LogWriter;

public final class LogGeralFactory {
    private static LogGeralFactory logFactory;
    private PrintWriter log   = null;

    private LogGeralFactory() {
        try {
            final ApiLog logGeral = LogFactory.iniciaLog("PortalAdm", 0, "portaladm.properties", "PortalAdm", 0);
            // A null result and any exception both fall back to an autoflushing System.out writer,
            // so the instance holds a writer even when the log cannot be opened.
            if (logGeral == null) {
                this.log = new PrintWriter (System.out, true);
                this.log.println ("[LogGeralFactory]: ! não foi possível criar arquivo de log geral!**");
                this.log.println ("[LogGeralFactory]: Logando em System.out");
            } else {
                this.log = new LogWriter(logGeral);
            }
        } catch (final Exception excecao) {
            this.log = new PrintWriter (System.out, true);
            this.log.println ("[LogGeralFactory]: ! não foi possível criar arquivo de log geral!**");
            this.log.println ("[LogGeralFactory]: Logando em System.out");
            // The cause goes to the fallback writer itself, so it appears on standard output.
            excecao.printStackTrace (this.log);
        }
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized LogGeralFactory getInstance () {
        if (logFactory == null) {
            logFactory = new LogGeralFactory();
        }
        return logFactory;
    }

    public PrintWriter getLog () {
    	return this.log;
    }

}
