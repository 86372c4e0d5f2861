/*
 * Tests the processor in Jetty with two contexts built from the same webapp folder, so one server
 * shows the user lookup with and without the log/propFile folder. Pages are looked up by CTRL in a
 * temporary copy of the sample users file; a missing CTRL, an unlisted CTRL or a missing folder
 * gives the default user P00. One test rewrites the copy and then checks, through Linux's
 * /proc/self/fd, that the JVM left the file closed. Other tests check the log entry of a failing
 * action and call UsuarioFactory directly.
 */
package br.com.elnoza.portaladm.apresentacao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.plus.jndi.EnvEntry;
import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import br.com.elnoza.portaladm.negocio.UsuarioFactory;

/**
 * Runs the module's web.xml and struts-config.xml in an embedded Jetty: at /portaladm with
 * log/propFile bound to the folder of a copy of the sample portalDummy.properties, at /semPasta with
 * no JNDI entries at all.
 */
public class AplicacaoPortalRequestProcessorTest {

	/**
	 * Only read. Tests change only the copy in arquivo, so the source tree stays as it is.
	 */
	private static final Path AMOSTRA = Paths.get("src/main/webapp/WEB-INF/portalDummy.properties");

	private static Server servidor;

	private static String base;

	/**
	 * Set in iniciar and shared by arquivoAlteradoEhRelidoEFechado and arquivoAberto.
	 */
	private static Path arquivo;

	/** An action of the test's own, mapped by teste-config.xml. */
	public static class AcaoComFalha extends Action {
		public ActionForward execute(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response) {
			throw new IllegalStateException("falha da ação de teste");
		}
	}

	/**
	 * Any JNDI configurations passed go ahead of the three standard ones. Called with none, the
	 * context does no JNDI environment processing at all.
	 */
	private static WebAppContext aplicacao(String contexto, Configuration... jndi) {
		WebAppContext app = new WebAppContext("src/main/webapp", contexto);
		List<Configuration> configuracoes = new ArrayList<Configuration>(Arrays.asList(jndi));
		configuracoes.addAll(Arrays.asList(new WebInfConfiguration(),
				new WebXmlConfiguration(), new AnnotationConfiguration()));
		app.setConfigurations(configuracoes.toArray(new Configuration[0]));
		app.addOverrideDescriptor("src/test/resources/override-web.xml");
		return app;
	}

	@BeforeClass
	public static void iniciar() throws Exception {
		Path pasta = Files.createTempDirectory("portalDummy");
		arquivo = Files.copy(AMOSTRA, pasta.resolve("portalDummy.properties"));
		servidor = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext app = aplicacao("/portaladm", new EnvConfiguration(), new PlusConfiguration());
		// The value is the folder, not the file. The last argument lets this entry override an
		// env-entry of the same name in web.xml.
		new EnvEntry(app, "log/propFile", pasta.toString(), true);
		// The collection routes each request by context path to /portaladm or /semPasta.
		servidor.setHandler(new ContextHandlerCollection(app, aplicacao("/semPasta")));
		servidor.start();
		base = "http://127.0.0.1:"
				+ ((ServerConnector) servidor.getConnectors()[0]).getLocalPort() + "/";
	}

	@AfterClass
	public static void parar() throws Exception {
		servidor.stop();
	}

	private static String pedir(String caminho) throws IOException {
		HttpURLConnection conexao = (HttpURLConnection) new URL(base + caminho)
				.openConnection();
		InputStream entrada = conexao.getResponseCode() < 400 ? conexao
				.getInputStream() : conexao.getErrorStream();
		Scanner leitor = new Scanner(entrada, "UTF-8").useDelimiter("\\A");
		return leitor.hasNext() ? leitor.next() : "";
	}

	/** Whether this JVM still holds the users file open, as /proc/self/fd lists it. */
	private static boolean arquivoAberto() throws IOException {
		// The listing is Linux-only. Each entry is a symbolic link to what the descriptor has
		// open.
		try (DirectoryStream<Path> descritores = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path descritor : descritores) {
				try {
					// toRealPath resolves links in the temporary folder's path, so it matches the
					// form the descriptor links use. A descriptor closed between listing and
					// reading throws and is skipped.
					if (Files.readSymbolicLink(descritor).equals(arquivo.toRealPath())) {
						return true;
					}
				} catch (IOException fechado) {
				}
			}
		}
		return false;
	}

	@Test
	public void ctrlListadoMostraUsuarioEPermissoes() throws IOException {
		String pagina = pedir("portaladm/inicio.do?CTRL=CTRL01");
		assertTrue(pagina, pagina.contains("Login: P01</p>"));
		assertTrue(pagina.contains("Nome: Procurador 01</p>"));
		assertTrue(pagina.contains("Certificado: 101811</p>"));
		assertTrue(pagina.contains("CPF: 11111111111</p>"));
		assertTrue(pagina.contains("Último acesso: 01/01/2007</p>"));
		assertTrue(pagina.contains("Tipo de usuário: F</p>"));
		assertTrue(pagina.contains("Tipo de expiração: 2</p>"));
		assertTrue(pagina.contains("Tempo máximo inativo: 15m</p>"));
		// 10m05s is 605 seconds.
		assertTrue(pagina.contains("Tempo restante: 10m05s</p>"));
		assertTrue(pagina.contains("Data: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
		assertTrue(pagina.contains("Permissões: 010203</p>"));
	}

	@Test
	public void semCtrlOuSemPastaUsaUsuarioPadrao() throws IOException {
		// Three ways to get the default user: no CTRL, a CTRL not in the file, and a context with
		// no folder bound.
		for (String caminho : new String[] { "portaladm/inicio.do", "portaladm/inicio.do?CTRL=NAOLISTADO",
				"semPasta/inicio.do?CTRL=CTRL01" }) {
			String pagina = pedir(caminho);
			assertTrue(pagina, pagina.contains("Login: P00</p>"));
			// Sixteen two-digit permissions, 01 to 16.
			assertTrue(pagina.contains("Permissões: 01020304050607080910111213141516</p>"));
		}
	}

	@Test
	public void arquivoAlteradoEhRelidoEFechado() throws IOException {
		// CTRL09 is not listed yet, so the P00 here shows that the P09 below can only come from
		// rereading the file.
		assertTrue(pedir("portaladm/inicio.do?CTRL=CTRL09").contains("Login: P00</p>"));
		// Raises the count from 2 to 3 and appends a third user. This needs the sample to contain
		// exactly "qtd.usuarios=2" and to end with a line break.
		String usuarios = new String(Files.readAllBytes(arquivo), "UTF-8")
				.replace("qtd.usuarios=2", "qtd.usuarios=3")
				+ "usuario.loginSenhas.3=P09\nusuario.CTRL.3=CTRL09\n";
		Files.write(arquivo, usuarios.getBytes("UTF-8"), StandardOpenOption.TRUNCATE_EXISTING);
		// The time is moved 10 s ahead, so the file counts as newer than at the earlier load even
		// where file times are coarse.
		arquivo.toFile().setLastModified(System.currentTimeMillis() + 10000);
		assertTrue(pedir("portaladm/inicio.do?CTRL=CTRL09").contains("Login: P09</p>"));
		assertFalse(arquivoAberto());
	}

	@Test
	public void acaoQueFalhaEhLogadaEVaiParaServicoIndisponivel() throws IOException {
		String marca = "m" + System.nanoTime();
		// No CTRL is sent, so the log entry shows CTRL='null'.
		assertTrue(pedir("portaladm/falha.do?marca=" + marca).contains("<h1>Serviço indisponível</h1>"));
		String log = new String(Files.readAllBytes(Paths.get("target/portaladm.log")), "UTF-8");
		// substring throws when indexOf finds nothing, so a missing entry fails the test. The text
		// kept runs from the entry to the end of the log, which must include the action's message.
		String entrada = log.substring(log.indexOf("Ocorreu uma exceção no método processActionPerform., CTRL='null', IP='127.0.0.1',"
				+ " contextPath='/portaladm', URI='/portaladm/falha.do', Mensagem='Ocorreu uma exceção no método"
				+ " processActionPerform.', Parâmetros:, marca='" + marca + "'"));
		assertTrue(entrada, entrada.contains("falha da ação de teste"));
	}

	@Test
	public void usuarioFactoryPorCtrlETipo() {
		// Reads the sample directly by path, without JNDI or the web layer.
		UsuarioFactory usuarios = UsuarioFactory.getInstance(AMOSTRA.toString());
		// Here an unlisted CTRL gives null from both lookups, while the pages show P00. The
		// fallback to the default user therefore happens above the factory.
		assertNull(usuarios.obterUsuarioPortal("NAOLISTADO"));
		assertNull(usuarios.obterPermissaoSenhas("NAOLISTADO"));
		// The type flag is false for CTRL02 and true for CTRL01, whose page shows "Tipo de
		// usuário: F".
		assertFalse(usuarios.obterUsuarioPortal("CTRL02").isFuncionarioBradesco());
		assertTrue(usuarios.obterUsuarioPortal("CTRL01").isFuncionarioBradesco());
	}
}
