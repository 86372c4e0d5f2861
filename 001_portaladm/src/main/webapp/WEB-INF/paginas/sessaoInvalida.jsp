<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Sessão inválida</title></head>
<body>
<h1>Sessão inválida</h1>
<p>A sessão é inválida ou expirou. Entre novamente pelo portal.</p>
</body>
</html>
