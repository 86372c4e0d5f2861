<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Erro de autenticação</title></head>
<body>
<h1>Erro de autenticação</h1>
<p>O usuário não está autenticado no portal.</p>
</body>
</html>
