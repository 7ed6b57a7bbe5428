// Stand-in for the Mailgun HTTP API, for local runs and tests; no mail leaves this machine.
// Takes the form POSTs that MailgunMail sends, checks Basic auth (user "api", the key given) and
// appends each message to a mailbox file.
// Run: java stubs/MailgunStub.java <port> <path of mailgunUrl> <key> <mailbox file>
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class MailgunStub {
	public static void main(String[] args) throws Exception {
		String auth="Basic "+Base64.getEncoder().encodeToString(("api:"+args[2]).getBytes(UTF_8));
		HttpServer server=HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),Integer.parseInt(args[0])),0);
		server.createContext(args[1],exchange->{
			int code=401;
			if(auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				Map<String,String> form=new HashMap<>();
				// Reads only URL-encoded forms, unlike Mailgun, which also takes
				// multipart/form-data.
				for(String pair:new String(exchange.getRequestBody().readAllBytes(),UTF_8).split("&")) {
					String[] kv=pair.split("=",2);
					form.put(URLDecoder.decode(kv[0],UTF_8),kv.length>1?URLDecoder.decode(kv[1],UTF_8):"");
				}
				String message="From: "+form.get("from")+"\nTo: "+form.get("to")+"\nSubject: "+form.get("subject")+"\n\n"+form.getOrDefault("text",form.get("html"))+"\n\n";
				Files.write(Paths.get(args[3]),message.getBytes(UTF_8),StandardOpenOption.CREATE,StandardOpenOption.APPEND);
				code=200;
			}
			// Success gives an empty 200 response, unlike Mailgun, which returns JSON with a
			// message id.
			exchange.sendResponseHeaders(code,-1);
			exchange.close();
		});
		server.start();
	}
}
