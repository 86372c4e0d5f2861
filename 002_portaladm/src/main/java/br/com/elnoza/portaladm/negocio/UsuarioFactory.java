/*
 * Loads portal users and their password permissions from a properties file, indexing both tables
 * by a CTRL key. It also caches one factory per file path in a static table. The constructor reads
 * "qtd.usuarios" and, for each index from 1 up to that count, reads the "usuario.*.N" keys.
 * getInstance returns the cached factory, rebuilding it when the file's last-modified time is
 * newer than the one recorded at load. The lookup methods return null for keys that were not
 * loaded.
 */
package br.com.elnoza.portaladm.negocio;

import br.com.elnoza.portaladm.util.LogGeralFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Properties;

public final class UsuarioFactory {
	private Properties properties;
	private Hashtable<String, UsuarioPortal> usuarios;
	private Hashtable<String, PermissaoSenhas> permissoes;
	/**
	 * Shared by all callers; one entry per property file path.
	 */
	private static Hashtable<String, UsuarioFactory> factories = new Hashtable<String, UsuarioFactory>();
	/**
	 * The file's last-modified time at load; it stays 0 if the file could not be read.
	 */
	private long timestamp = 0l;

	private UsuarioFactory(String propertyFilePath) {
		properties = new Properties();
		usuarios = new Hashtable<String, UsuarioPortal>();
		permissoes = new Hashtable<String, PermissaoSenhas>();

		File file = new File(propertyFilePath);
		// A missing or unreadable file leaves both tables empty, so every lookup returns null.
		if ( (file.exists()) && (file.isFile()) && (file.canRead()) ) {
			// Recorded before parsing, so a file that fails to parse is not reloaded until it is
			// modified again.
			setTimestamp( file.lastModified() );
			String ctrl = "";

			try (FileInputStream fis = new FileInputStream(file)) {
				properties.load(fis);

				// A missing count means no users; a non-numeric count throws
				// NumberFormatException, caught below.
				String strQtdUsuarios = properties.getProperty("qtd.usuarios", "0");
				int qtdUsuarios = Integer.parseInt(strQtdUsuarios);

				UsuarioPortal usuario = null;
				PermissaoSenhas perm = null;


				// Indexes are 1-based: with qtd.usuarios=2, keys ending in ".1" and ".2" are read,
				// and absent entries get the defaults "null", 0 or "A".
				for (int x = 1; x <= qtdUsuarios; x++) {
					usuario = new UsuarioPortal();
					usuario.setLoginSenhas( properties.getProperty("usuario.loginSenhas." + x, "null") );
					usuario.setNomeUsuario( properties.getProperty("usuario.nomeUsuario." + x, "null") );
					// A non-numeric certificate ends the loop; users stored earlier are kept and
					// the rest are skipped.
					usuario.setNumeroCertificado( Integer.parseInt( properties.getProperty("usuario.nuCertificado." + x, "0") ) );
					usuario.setNumeroCPF( properties.getProperty("usuario.nuCPF." + x, "null") );
					usuario.setUltimoAcesso("01/01/2007");
					usuario.setTipoUsuario(properties.getProperty("usuario.tipoUsuario." + x, "A") );

					perm = new PermissaoSenhas();
					perm.setPermissaoSenhas( properties.getProperty("usuario.permissaoSenhas." + x, "0") );

					// The key defaults to the index, e.g. user 3 without "usuario.CTRL.3" is keyed
					// "3"; a repeated CTRL overwrites the earlier user.
					ctrl = properties.getProperty("usuario.CTRL." + x, "" + x);
					usuarios.put(ctrl, usuario);
					permissoes.put(ctrl, perm);
				}

			} catch (NumberFormatException nfe) {
				LogGeralFactory logFactory = LogGeralFactory.getInstance();
				PrintWriter log = logFactory.getLog();
				log.print("[PortalDummy] Erro ao obter informações do usuário. CTRL=" + ctrl);
				nfe.printStackTrace(log);
			} catch (FileNotFoundException e) {
				LogGeralFactory logFactory = LogGeralFactory.getInstance();
				PrintWriter log = logFactory.getLog();
				log.print("[PortalDummy] Erro ao obter informações do usuário. CTRL=" + ctrl);
				e.printStackTrace(log);
			} catch (IOException e) {
				LogGeralFactory logFactory = LogGeralFactory.getInstance();
				PrintWriter log = logFactory.getLog();
				log.print("[PortalDummy] Erro ao obter informações do usuário. CTRL=" + ctrl);
				e.printStackTrace(log);
			}
		}
	}

	public static UsuarioFactory getInstance(String propertyFilePath) {
		UsuarioFactory factory = null;

		if (! factories.containsKey(propertyFilePath) ) {
			factory = new UsuarioFactory(propertyFilePath);
			factories.put(propertyFilePath, factory);
		} else {
			factory = factories.get(propertyFilePath);

			File file = new File(propertyFilePath);

			// recarrega a factory quando o arquivo foi alterado
			if ( (file.exists()) && (file.isFile()) && (file.canRead()) ) {
				// Reloads only when the file is newer; if the file was deleted, the cached factory
				// keeps being returned.
				if (factory.getTimestamp() < file.lastModified() ) {
					factories.remove(propertyFilePath);
					factory = new UsuarioFactory(propertyFilePath);
					factories.put(propertyFilePath, factory);
				}
			}
		}

		return factory;
	}

	public UsuarioPortal obterUsuarioPortal(String ctrl) {
		UsuarioPortal usuario = null;

		if ( usuarios.containsKey(ctrl) ) {
			usuario = usuarios.get(ctrl);
		}

		return usuario;
	}

	public PermissaoSenhas obterPermissaoSenhas(String ctrl) {
		PermissaoSenhas perm = null;

		if ( permissoes.containsKey(ctrl) ) {
			perm = permissoes.get(ctrl);
		}

		return perm;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long valor) {
		timestamp = valor;
	}
}
