/*
 * Checks the portal session before each Struts Tiles action and chooses where the request goes.
 * processActionForm validates the session from the CTRL parameter and the remote address. On
 * success it puts the session, a UsuarioPortal and a TempoSessao into request attributes and fills
 * the form. On failure it only logs, and stores any exception under "Excecao". Struts calls
 * processActionPerform after that step, and it reads those same attributes to either run the
 * action or forward to an error mapping. All log output goes through the single writer from
 * LogGeralFactory.
 */
package br.com.elnoza.portaladm.apresentacao;

import br.com.elnoza.portaladm.negocio.PermissaoSenhas;
import br.com.elnoza.portaladm.negocio.TempoSessao;
import br.com.elnoza.portaladm.negocio.UsuarioPortal;
import br.com.elnoza.portaladm.util.LogGeralFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.tiles.TilesRequestProcessor;

import util.format.FormatadorData;
import util.sessao.ISessao;
import util.sessao.ISessaoUsuario;
import util.sessao.SessaoException;
import util.sessao.SessaoImpl;

public class AplicacaoPortalRequestProcessor extends TilesRequestProcessor {

	/**
	 * Returns null unless the session status is 0 and every user attribute could be read, so no
	 * form is populated for a bad session. The request still reaches processActionPerform, which
	 * handles the redirect.
	 */
	protected ActionForm processActionForm(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping) {
		ActionForm retorno = null;

		ISessao sessao = new SessaoImpl();
		try {
			ISessaoUsuario sessaoUsuario = sessao.validarSessao(request
					.getParameter("CTRL"), request.getRemoteAddr());
			// The session is stored before the status check so processActionPerform can also see a
			// session whose status is non-zero.
			request.setAttribute("Sessao", sessaoUsuario);

			int statusSessao = sessaoUsuario.getStatus();
			// A non-zero status is logged but sets no "Excecao", so processActionPerform will
			// forward to "SessaoInvalida".
			if (statusSessao != 0) {

				// Grava erro no registro
				LogGeralFactory logFactory = LogGeralFactory.getInstance();
				PrintWriter log = logFactory.getLog();
				printRequestInfo(log, request,
						"Erro na validação de sessão. Codigo do erro:" + statusSessao);

			} else {
				// manter informações do usuário do portal em request
				UsuarioPortal usuario = new UsuarioPortal();
				usuario.setLoginSenhas(sessaoUsuario.getIdentificadorUsuario()
						.trim());
				usuario.setNomeUsuario(sessaoUsuario
						.getAtributo("nomeCompleto"));
				// Long.parseLong throws if the attribute is missing or not numeric. The generic
				// catch below then stores the exception, which leads to "ServicoIndisponivel".
				usuario.setNumeroCertificado(Long.parseLong(sessaoUsuario
						.getAtributo("numeroCertificado")));
				usuario.setNumeroCPF(sessaoUsuario.getAtributo("numeroCpf"));
				usuario.setUltimoAcesso(sessaoUsuario
						.getAtributo("ultimoAcesso"));
				request.setAttribute("usuarioPortal", usuario);

				// manter tempo de sessão em request
				TempoSessao tempoSessao = new TempoSessao();
				int tipoExpiracao = sessaoUsuario.getTipoExpiracao();
				tempoSessao.setTipoExpiracao(tipoExpiracao);

				// Type 1 skips the inactivity limit and type 0 skips the remaining time, while any
				// other type sets both. For example, type 0 with 30 inactive minutes yields "30m",
				// and tempoRestante keeps its default "".
				if (tipoExpiracao != 1) {
					tempoSessao.setTempoMaximoInativo(sessaoUsuario.getTempoInativo() + "m");
				}

				if (tipoExpiracao != 0) {
					tempoSessao.setTempoRestante(FormatadorData
							.formatarTempoRestante(sessaoUsuario
									.getTempoRestanteSessao()));
				}

				tempoSessao.setDataAtual(FormatadorData.getDataExtenso());
				request.setAttribute("tempoSessao", tempoSessao);

				// Se conseguiu autenticar o usuário, efetua o preenchimento do
				// actionForm
				retorno = super.processActionForm(request, response, mapping);

			}

		} catch (SessaoException excecao) {
			int codigoExcecao = excecao.getCodigo();
			LogGeralFactory logFactory = LogGeralFactory.getInstance();
			PrintWriter log = logFactory.getLog();

			// Codes -5015 through -5011 inclusive are logged with the exception message only,
			// without a stack trace.
			if (codigoExcecao >= -5015
					&& codigoExcecao <= -5011) {

				// Grava erro de validação com o próprio da mensagem
				printRequestInfo(log, request,
						"Erro na validação de sessão:" + excecao.getMessage());

			} else {

				// Grava erro no log de erros
				printRequestInfo(log, request,
						"Erro na validação de sessão.", excecao);
			}
			// Keeping the exception in the request lets processActionPerform choose the forward by
			// its type and code.
			request.setAttribute("Excecao", excecao);

		} catch (Exception excecao) {
			// Grava erro no log de erros
			LogGeralFactory logFactory = LogGeralFactory.getInstance();
			PrintWriter log = logFactory.getLog();
			printRequestInfo(log, request, "Erro na validação de sessão.",
					excecao);
			request.setAttribute("Excecao", excecao);

		}
		return retorno;
	}

	/**
	 * Este método tem como finalidade processar a Action escolhida
	 * previamente. Inicialmente será verificado se a sessão é válida.
	 * 
	 * @param request
	 * @param response
	 * @param action
	 * @param form
	 * @param mapping
	 * 
	 * @return ActionForward
	 * 
	 * @throws IOException
	 * @throws ServletException
	 */
	protected ActionForward processActionPerform(HttpServletRequest request,
			HttpServletResponse response, Action action, ActionForm form,
			ActionMapping mapping) throws IOException, ServletException {

		ActionForward forward = null;

		ISessaoUsuario sessaoUsuario = (ISessaoUsuario) request
				.getAttribute("Sessao");

		Exception excecaoSessao = (Exception) request.getAttribute("Excecao");

		// The action runs only when a session was stored, no exception was recorded and the status
		// is 0. Any other combination falls to the error forwards below.
		if (sessaoUsuario != null && excecaoSessao == null
				&& sessaoUsuario.getStatus() == 0) {
			// Sessão é válida, chamar método super

			try {
				// Verifica se usuário está autenticado
				String flagAutenticado = sessaoUsuario
						.getAtributo("flagAutenticado");

				// Any value other than the exact string "true", including null, counts as not
				// authenticated.
				if (flagAutenticado == null
						|| !flagAutenticado.equals("true")) {
					forward = mapping.findForward("ErroAutenticacao");
				} else {

					// The permission attribute name is built from the servlet's upper-cased init
					// parameter, so "abc" reads "ABCPermissoes". If the parameter is absent,
					// toUpperCase throws and the catch forwards to "ServicoIndisponivel".
					String centroCusto = servlet
							.getInitParameter("centroCusto").toUpperCase();
					// Passar permissões para request.
					String permissoes = sessaoUsuario
							.getAtributoCrypt(centroCusto + "Permissoes");

					if (permissoes == null) {
						forward = mapping.findForward("ServicoIndisponivel");
					} else {
						request.setAttribute("permissoesSenhas",
								new PermissaoSenhas(permissoes));
						forward = super.processActionPerform(request, response,
								action, form, mapping);
					}
				}

			} catch (Exception excecao) {
				// Houve exceção, exibir algum erro.
				// Grava erro no log de erros
				LogGeralFactory logFactory = LogGeralFactory.getInstance();
				PrintWriter log = logFactory.getLog();

				printRequestInfo(log, request,
						"Ocorreu uma exceção no método processActionPerform.",
						excecao);
				request.setAttribute("Excecao", excecao);
				forward = mapping.findForward("ServicoIndisponivel");
			}

		} else {

			if (excecaoSessao != null) {

				// Session codes -5022, -5001, -5006 and -5005 mean the service is unavailable, and
				// every other code means the session is invalid. An exception that is not a
				// SessaoException is always treated as unavailability.
				if (excecaoSessao instanceof SessaoException) {

					// Verifica qual o código de retorno da exceção associado.
					int codigoRetorno = ((SessaoException) excecaoSessao)
							.getCodigo();

					// Analisa código de Erro.
					if (codigoRetorno == -5022
							|| codigoRetorno == -5001
							|| codigoRetorno == -5006
							|| codigoRetorno == -5005) {
						// Sessão Indisponível
						forward = mapping.findForward("ServicoIndisponivel");

					} else {
						// Sessão inválida
						forward = mapping.findForward("SessaoInvalida");
					}

				} else {
					// Sessão Indisponível
					forward = mapping.findForward("ServicoIndisponivel");
				}
			} else {
				// Sessão inválida.
				forward = mapping.findForward("SessaoInvalida");
			}
		}

		return forward;
	}

	/**
	 * Synchronized on this processor so that the many separate prints of one record from
	 * concurrent requests do not interleave in the shared writer. thr must be non-null, since its
	 * message and stack trace are printed.
	 */
	private synchronized void printRequestInfo(PrintWriter log,
			HttpServletRequest request, String msg, Throwable thr) {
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
		String name;
		Enumeration<String> parameterNames = request.getParameterNames();
		while (parameterNames.hasMoreElements()) {
			name = parameterNames.nextElement();
			// Parameters whose names start with "SENHA", in any letter case, are left out of the
			// log.
			if (name != null && !name.toUpperCase().startsWith("SENHA")) {
				log.print(", ");
				log.print(name);
				log.print("='");
				log.print(request.getParameter(name));
				log.print("'");
			}
		}
		log.print(", Mensagem da Exceção:'");
		log.print(thr.getMessage());
		log.print("', StackTrace:=");
		thr.printStackTrace(log);
		// The final println ends the record, and in the System.out fallback the writer's autoflush
		// pushes it out.
		log.println('.');
	}

	/**
	 * Same record layout as the overload above but without exception details. It is used for
	 * non-zero session status and for the -5015 to -5011 codes.
	 */
	private synchronized void printRequestInfo(PrintWriter log,
			HttpServletRequest request, String msg) {
		log.print("CTRL='");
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
		String name;
		Enumeration<String> parameterNames = request.getParameterNames();
		while (parameterNames.hasMoreElements()) {
			name = parameterNames.nextElement();
			if (name != null && !name.toUpperCase().startsWith("SENHA")) {
				log.print(", ");
				log.print(name);
				log.print("='");
				log.print(request.getParameter(name));
				log.print("'");
			}
		}
		log.println('.');
	}

}
