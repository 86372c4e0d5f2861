<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Serviço indisponível</title></head>
<body>
<h1>Serviço indisponível</h1>
<p>O serviço está indisponível no momento. Tente mais tarde.</p>
</body>
</html>
