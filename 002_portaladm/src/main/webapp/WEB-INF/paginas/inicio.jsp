<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Portal Adm</title></head>
<body>
<h1>Portal Adm (portal dummy)</h1>
<p>Login: ${usuarioPortal.loginSenhas}</p>
<p>Nome: ${usuarioPortal.nomeUsuario}</p>
<p>Certificado: ${usuarioPortal.numeroCertificado}</p>
<p>CPF: ${usuarioPortal.numeroCPF}</p>
<p>Último acesso: ${usuarioPortal.ultimoAcesso}</p>
<p>Tipo de usuário: ${usuarioPortal.tipoUsuario}</p>
<p>Tipo de expiração: ${tempoSessao.tipoExpiracao}</p>
<p>Tempo máximo inativo: ${tempoSessao.tempoMaximoInativo}</p>
<p>Tempo restante: ${tempoSessao.tempoRestante}</p>
<p>Data: ${tempoSessao.dataAtual}</p>
<p>Permissões: ${permissoesSenhas.permissaoSenhas}</p>
</body>
</html>
