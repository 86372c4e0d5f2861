/*
 * Tests AplicacaoPortalRequestProcessor end to end. iniciar starts the module's web application in
 * Jetty once for the whole class and stores the server and its base URL in static fields that
 * every test uses. Most tests send a GET with a CTRL parameter through pedir and look for a field
 * of the page or for the heading of an error page. Two tests also read the general log through
 * linhaDoLog. destino skips HTTP and calls processActionPerform directly, to check which forward
 * each exception picks.
 */
package br.com.elnoza.portaladm.apresentacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import util.format.FormatadorData;
import util.sessao.SessaoException;

/**
 * Runs the module's web.xml and struts-config.xml in an embedded Jetty against the sample sessions
 * of stubs/.
 */
public class AplicacaoPortalRequestProcessorTest {

	private static Server servidor;

	private static String base;

	/** An action of the test's own, mapped by teste-config.xml. */
	public static class AcaoComFalha extends Action {
		public ActionForward execute(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response) {
			throw new IllegalStateException("falha da ação de teste");
		}
	}

	@BeforeClass
	public static void iniciar() throws Exception {
		// The sessions file the session service reads. The relative path resolves against the
		// working directory, so the tests must run from the module folder.
		System.setProperty("sessao.arquivo", "../stubs/sessoes.properties");
		servidor = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext app = new WebAppContext("src/main/webapp", "/portaladm");
		// This list replaces Jetty's default configurations, so only WEB-INF, web.xml and
		// annotation processing run for the context.
		app.setConfigurations(new Configuration[] { new WebInfConfiguration(),
				new WebXmlConfiguration(), new AnnotationConfiguration() });
		// Jetty applies the override descriptor after the module's web.xml, so test-only settings
		// go there without changing the shipped descriptor.
		app.addOverrideDescriptor("src/test/resources/override-web.xml");
		servidor.setHandler(app);
		servidor.start();
		// Ends with "/portaladm/", so callers pass paths such as "inicio.do?CTRL=...".
		base = "http://127.0.0.1:"
				+ ((ServerConnector) servidor.getConnectors()[0]).getLocalPort()
				+ "/portaladm/";
	}

	@AfterClass
	public static void parar() throws Exception {
		servidor.stop();
	}

	/**
	 * Gives the whole body of a GET, including error pages, because the error headings are what
	 * the tests check.
	 */
	private static String pedir(String caminho) throws IOException {
		HttpURLConnection conexao = (HttpURLConnection) new URL(base + caminho)
				.openConnection();
		// HttpURLConnection's getInputStream throws for status 400 and above, so those bodies come
		// from the error stream.
		InputStream entrada = conexao.getResponseCode() < 400 ? conexao
				.getInputStream() : conexao.getErrorStream();
		// The "\A" delimiter makes the whole body a single token. An empty body has no token and
		// gives "".
		Scanner leitor = new Scanner(entrada, "UTF-8").useDelimiter("\\A");
		return leitor.hasNext() ? leitor.next() : "";
	}

	/** The line of the general log that holds the marker. */
	private static String linhaDoLog(String marca) throws IOException {
		// Rereads the whole file on each call and returns the first matching line. This is why
		// each marker must be unique and not merely new for the run.
		for (String linha : Files.readAllLines(Paths.get("target/portaladm.log"))) {
			if (linha.contains(marca)) {
				return linha;
			}
		}
		// An AssertionError makes the test fail rather than end in error.
		throw new AssertionError("nada no log com " + marca);
	}

	@Test
	public void sessaoValidaMostraUsuarioTempoEPermissoes() throws IOException {
		String pagina = pedir("inicio.do?CTRL=SESSAO01");
		assertTrue(pagina, pagina.contains("Login: usr01</p>"));
		assertTrue(pagina.contains("Nome: Maria da Silva</p>"));
		assertTrue(pagina.contains("Certificado: 101810</p>"));
		assertTrue(pagina.contains("CPF: 12345678909</p>"));
		// 1h21m12s is the hour form of 4872 seconds: 3600 + 21×60 + 12.
		assertTrue(pagina.contains("Último acesso: 16/12/2026 10:15</p>"));
		assertTrue(pagina.contains("Tempo máximo inativo: 15m</p>"));
		assertTrue(pagina.contains("Tempo restante: 1h21m12s</p>"));
		// The page shows today's date, so the expected text is built when the test runs and not
		// fixed.
		assertTrue(pagina.contains("Data: " + FormatadorData.getDataExtenso() + "</p>"));
		assertTrue(pagina.contains("Permissões: 010203</p>"));
	}

	@Test
	public void tipoDeExpiracaoDeixaVazioOTempoQueNaoUsa() throws IOException {
		String tipo1 = pedir("inicio.do?CTRL=SESSAO02");
		// SESSAO02 shows the remaining time and leaves the inactivity limit blank; 10m05s is 605
		// seconds. SESSAO03 does the opposite. Which field is blank follows the session's expiry
		// type.
		assertTrue(tipo1, tipo1.contains("Tempo máximo inativo: </p>"));
		assertTrue(tipo1.contains("Tempo restante: 10m05s</p>"));
		String tipo0 = pedir("inicio.do?CTRL=SESSAO03");
		assertTrue(tipo0, tipo0.contains("Tempo máximo inativo: 30m</p>"));
		assertTrue(tipo0.contains("Tempo restante: </p>"));
	}

	@Test
	public void sessaoNaoAutenticadaVaiParaErroDeAutenticacao() throws IOException {
		assertTrue(pedir("inicio.do?CTRL=NAOAUTENTICADA").contains("<h1>Erro de autenticação</h1>"));
	}

	@Test
	public void sessaoSemPermissoesVaiParaServicoIndisponivel() throws IOException {
		assertTrue(pedir("inicio.do?CTRL=SEMPERMISSAO").contains("<h1>Serviço indisponível</h1>"));
	}

	@Test
	public void sessaoRecusadaVaiParaSessaoInvalidaOuServicoIndisponivel() throws IOException {
		assertTrue(pedir("inicio.do?CTRL=EXPIRADA").contains("<h1>Sessão inválida</h1>"));
		// Two refused sessions end at different pages: EXPIRADA at Sessão inválida,
		// CERTIFICADOINVALIDO at Serviço indisponível.
		assertTrue(pedir("inicio.do?CTRL=CERTIFICADOINVALIDO").contains("<h1>Serviço indisponível</h1>"));
	}

	@Test
	public void acaoQueFalhaVaiParaServicoIndisponivel() throws IOException {
		// The session is valid, so the failure comes only from the action's IllegalStateException.
		assertTrue(pedir("falha.do?CTRL=SESSAO01").contains("<h1>Serviço indisponível</h1>"));
	}

	@Test
	public void recusaFicaNoLogSemParametrosDeSenha() throws IOException {
		// nanoTime makes the marker unique to this request, even though the log file keeps lines
		// from earlier runs.
		String marca = "m" + System.nanoTime();
		// The password-like parameter names differ in case. The assertions check that none of
		// their values reach the log line.
		pedir("inicio.do?CTRL=NAOEXISTE&senhaAtual=segredo1&SENHANOVA=segredo2&marca=" + marca);
		String linha = linhaDoLog(marca);
		assertTrue(linha, linha.startsWith("CTRL='NAOEXISTE', IP='127.0.0.1', contextPath='/portaladm',"
				+ " URI='/portaladm/inicio.do', Mensagem='Erro na validação de sessão:Sessão não encontrada"));
		assertFalse(linha, linha.contains("segredo"));
		// This refusal writes no stack trace, while the OUTROIP refusal below does. Whether a
		// trace appears depends on the refusal.
		assertFalse(linha, linha.contains("StackTrace"));

		marca = "m" + System.nanoTime();
		pedir("inicio.do?CTRL=OUTROIP&Senha=segredo3&marca=" + marca);
		linha = linhaDoLog(marca);
		assertTrue(linha, linha.contains("StackTrace:=util.sessao.SessaoException"));
		assertFalse(linha, linha.contains("segredo"));
	}

	/** The forward that processActionPerform picks from what processActionForm left. */
	private static String destino(Exception excecao) throws Exception {
		final Map<String, Object> atributos = new HashMap<String, Object>();
		atributos.put("Excecao", excecao);
		// The proxy answers every method with atributos.get(argumentos[0]), so only getAttribute
		// gives a meaningful result. A method without arguments would throw, because argumentos is
		// null there.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
				HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class },
				(proxy, metodo, argumentos) -> atributos.get(argumentos[0]));
		// Holds only the three forwards a result can take. getName then shows which one was
		// picked.
		ActionMapping mapping = new ActionMapping();
		for (String nome : new String[] { "ErroAutenticacao", "ServicoIndisponivel", "SessaoInvalida" }) {
			mapping.addForwardConfig(new ActionForward(nome, "/" + nome, false));
		}
		// Passes null for the form, action and response, so processActionPerform must not use them
		// on these paths.
		return new AplicacaoPortalRequestProcessor().processActionPerform(request, null,
				null, null, mapping).getName();
	}

	@Test
	public void codigoDaExcecaoEscolheODestino() throws Exception {
		// Each listed code goes to ServicoIndisponivel, -5011 and -5030 go to SessaoInvalida, and
		// any other exception type also goes to ServicoIndisponivel. A null "Excecao" gives
		// SessaoInvalida.
		for (int codigo : new int[] { -5022, -5001, -5006, -5005 }) {
			assertEquals("ServicoIndisponivel", destino(new SessaoException(codigo, "")));
		}
		for (int codigo : new int[] { -5011, -5030 }) {
			assertEquals("SessaoInvalida", destino(new SessaoException(codigo, "")));
		}
		assertEquals("ServicoIndisponivel", destino(new NumberFormatException()));
		assertEquals("SessaoInvalida", destino(null));
	}
}
