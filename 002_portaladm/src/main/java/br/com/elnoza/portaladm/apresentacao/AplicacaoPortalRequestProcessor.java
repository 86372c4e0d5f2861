/*
 * A Struts Tiles request processor that, before each form is processed, puts a portal user, a
 * password-permission object and a session-time object into request attributes, and turns
 * exceptions thrown by the action into a forward. The user and permission start as built-in
 * defaults and are replaced by entries that UsuarioFactory loads from a properties file when the
 * CTRL value matches a loaded key. The file's directory comes from JNDI. Any exception during
 * action execution is logged with the request details through LogGeralFactory and sent to the
 * "ServicoIndisponivel" forward.
 */
package br.com.elnoza.portaladm.apresentacao;

import br.com.elnoza.portaladm.negocio.PermissaoSenhas;
import br.com.elnoza.portaladm.negocio.TempoSessao;
import br.com.elnoza.portaladm.negocio.UsuarioFactory;
import br.com.elnoza.portaladm.negocio.UsuarioPortal;
import br.com.elnoza.portaladm.util.LogGeralFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.tiles.TilesRequestProcessor;

import util.format.FormatadorData;

public class AplicacaoPortalRequestProcessor extends TilesRequestProcessor {

	@Override
	protected ActionForm processActionForm(HttpServletRequest request,
			HttpServletResponse response,
			ActionMapping mapping) {
		// Starts empty so that, when neither source supplies a value, the factory lookup is
		// skipped and the defaults remain.
		String ctrl = "";

		// A non-empty request parameter wins over the request attribute; an empty parameter falls
		// through, e.g. "CTRL=" with attribute "7" yields "7".
		if ( (request.getParameter("CTRL") != null) && (request.getParameter("CTRL").length() > 0) ) {
			ctrl = request.getParameter("CTRL");
		} else if (request.getAttribute("CTRL") != null) {
			ctrl = request.getAttribute("CTRL").toString();
		}

		// Defaults are built first so the request always gets a user and a permission, even when
		// CTRL is absent, unknown to the factory, or the JNDI lookup fails.
		UsuarioPortal usuario = obterDadosUsuario();
		PermissaoSenhas perm = obterPermissaoSenhas();

		if ( (ctrl != null) && (ctrl.length() > 0) ) {
			String propertyFilePath = "";

			try {
				Context initCtx = new InitialContext();
				// A missing "log/propFile" entry raises NamingException, handled below by keeping
				// the defaults.
				Context envCtx = (Context)initCtx.lookup("java:comp/env");
				propertyFilePath = (String)envCtx.lookup("log/propFile");

				// Adds the separator so "/etc/app" becomes "/etc/app/portalDummy.properties".
				if (! propertyFilePath.endsWith("/")) {
					propertyFilePath+="/";
				}

				propertyFilePath += "portalDummy.properties";

				UsuarioFactory factory = UsuarioFactory.getInstance(propertyFilePath);

				// Both objects are replaced only when the factory knows CTRL; an unknown CTRL
				// keeps the defaults.
				if (factory.obterUsuarioPortal(ctrl) != null) {
					usuario = factory.obterUsuarioPortal(ctrl);
					perm = factory.obterPermissaoSenhas(ctrl);
				}
			} catch (NamingException e) {
				usuario = obterDadosUsuario();
				perm = obterPermissaoSenhas();
			}
		}

		request.setAttribute("usuarioPortal", usuario);
		request.setAttribute("permissoesSenhas", perm);

		// Everything but the current date, taken from FormatadorData on each request, is a fixed
		// value.
		TempoSessao tempoSessao = new TempoSessao();
		tempoSessao.setDataAtual( FormatadorData.getDataCompacta() );
		tempoSessao.setTipoExpiracao(2);
		tempoSessao.setTempoRestante("10m05s");
		tempoSessao.setTempoMaximoInativo("15m");

		request.setAttribute("tempoSessao", tempoSessao);

		// The attributes are set before delegating, so they already exist when the form is
		// processed and the action runs.
		return super.processActionForm(request, response, mapping);
	}

	@Override
	protected ActionForward processActionPerform(HttpServletRequest request,
			HttpServletResponse response, Action action, ActionForm form,
			ActionMapping mapping) throws IOException, ServletException {

		ActionForward forward = null;
		try {
			// Catching Exception also covers IOException and ServletException, so the caller
			// receives a forward instead of an exception.
			forward = super.processActionPerform(request, response, action, form, mapping);
		} catch (Exception excecao) {
			LogGeralFactory logFactory = LogGeralFactory.getInstance();
			PrintWriter log = logFactory.getLog();

			printRequestInfo(log, request, "Ocorreu uma exceção no método processActionPerform.", excecao);

			// The exception is kept on the request for the error view.
			request.setAttribute("Excecao", excecao);
			forward = mapping.findForward("ServicoIndisponivel");
		}
		return forward;
	}

	/**
	 * Builds a fixed default user; tipoUsuario is left null.
	 */
	private UsuarioPortal obterDadosUsuario() {
		UsuarioPortal usuario = new UsuarioPortal();

		usuario.setLoginSenhas("P00");
		usuario.setNomeUsuario("Procurador 00 - 12345678909");
		usuario.setNumeroCertificado(101810);
		usuario.setNumeroCPF("12345678909");
		usuario.setUltimoAcesso("02/02/2005");

		return usuario;
	}

	/**
	 * The permission string is the two-digit codes 01 through 16 concatenated, 32 characters in
	 * total.
	 */
	private PermissaoSenhas obterPermissaoSenhas() {
		PermissaoSenhas perm = new PermissaoSenhas();

		perm.setPermissaoSenhas("01" +
								"02" +
								"03" +
								"04" +
								"05" +
								"06" +
								"07" +
								"08" +
								"09" +
								"10" +
								"11" +
								"12" +
								"13" +
								"14" +
								"15" +
								"16");

		return perm;
	}

	/**
	 * Synchronized on this processor, so two requests cannot interleave their output inside this
	 * method.
	 */
	private synchronized void printRequestInfo(PrintWriter log , HttpServletRequest request, String msg, Throwable thr) {
		log.print(msg);
		log.print(", CTRL='");
		log.print(request.getParameter("CTRL"));
		log.print("', IP='");
		log.print(request.getRemoteAddr());
		log.print("', contextPath='");
		log.print(request.getContextPath());
		log.print("', URI='");
		log.print(request.getRequestURI());
		log.print("', Mensagem='");
		log.print(msg);
		log.print("', Parâmetros:");

		String parameterName;
		// Each parameter is logged with its first value only, since getParameter is used.
		for (Enumeration<String> enumeration = request.getParameterNames() ; enumeration.hasMoreElements() ; ) {
			parameterName = enumeration.nextElement();
			log.print(", ");
			log.print(parameterName);
			log.print("='");
			log.print(request.getParameter(parameterName));
			log.print("'");
		}
		log.print(", Mensagem da Exceção:'");
		log.print(thr.getMessage());
		log.print("', StackTrace:=");
		// The stack trace goes into the same writer, before the closing period.
		thr.printStackTrace(log);
		log.println('.');
	}

}
