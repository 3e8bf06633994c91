// Stand-in for the licence and setup server https://{CLOUDLICENSE}/CloudSetup (primary.example, and
// backup.example) and the other services on the licence hosts:
//   setup/validateHioscreen/, setup/validateHiobot/ (every validate*): the LICENCE check. A licence server,
//       so it always refuses: HTTP 200 with a ValidationResponse whose modules is -1 (see refuse()).
//   setup/initializeHioscreen/, setup/initializeHiobot/: the sign-in, which puts the device on the customer's
//       licence: refused, as a wrong user or password is (204). It keeps no licence seats.
//   version/getHioScreenVersionNumber/, version/getHioBotVersionNumber/: the version in the data file;
//       GET /HioScreen/{v}/HioScreen.apk, /HioBot/{v}/HioBot.apk: the APK file the data file names, or 404.
//   POST /ICGCloudServerAgentJSON/services/hioposcloudweb/getTermsOfService (JSON) and GET /terms.html.
//   POST /CloudServerAgentJSON/services/cloudweb/{checkCustomerEmail,createNewCustomerBusinessType} and
//       /agent/services/cloudweb/createNewPos (license-server.example, license.example): new customers
//       and new licences, refused.
//   GET / : the TLS probe of hioscreen.start.HioPosSslCert (www.screenvendor.example), 204.
//   GET /{images|videos|sounds|files}/DB{customerId}/HioBot/{shopId}/{n}/{file} (files.example): a robot's media
//       file that the data file names, or 404.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Setup {

    private final Central central;

    Setup(Central central) {
        this.central = central;
    }

    /** Handles the request if it is one of the licence hosts' services; false if the path is not one. */
    boolean handle(HttpExchange ex, String path, byte[] body) throws Exception {
        String method = ex.getRequestMethod();
        if (path.equals("/") || path.isEmpty()) {
            Http.noContent(ex);
            return true;
        }
        if (path.startsWith("/CloudSetup/")) {
            String[] seg = path.replaceAll("^/+|/+$", "").split("/");
            String call = seg.length >= 3 ? seg[1] + "/" + seg[2] : "";
            if (call.startsWith("setup/validate")) {
                refuse(ex);
            } else if (call.equals("setup/initializeHioscreen") || call.equals("setup/initializeHiobot")) {
                Http.noContent(ex);
            } else if (call.equals("version/getHioScreenVersionNumber")) {
                version(ex, "hioscreen");
            } else if (call.equals("version/getHioBotVersionNumber")) {
                version(ex, "hiobot");
            } else {
                Http.error(ex, "UnknownMethod", "The setup stand-in has no " + call);
            }
            return true;
        }
        if (method.equals("GET") && path.matches("/HioScreen/[^/]+/HioScreen\\.apk")) {
            apk(ex, "hioscreen", path.split("/")[2]);
            return true;
        }
        if (method.equals("GET") && path.matches("/HioBot/[^/]+/HioBot\\.apk")) {
            apk(ex, "hiobot", path.split("/")[2]);
            return true;
        }
        if (method.equals("GET") && path.matches("/[a-z]+/DB[0-9]+/HioBot/.+")) {
            robotFile(ex, path);
            return true;
        }
        if (path.equals("/ICGCloudServerAgentJSON/services/hioposcloudweb/getTermsOfService")) {
            terms(ex, new String(body, StandardCharsets.UTF_8));
            return true;
        }
        if (method.equals("GET") && path.equals("/terms.html")) {
            termsPage(ex);
            return true;
        }
        if (path.equals("/CloudServerAgentJSON/services/cloudweb/checkCustomerEmail")) {
            // no customer of this licence server has an e-mail address on file
            Http.sendText(ex, 200, "application/json; charset=utf-8", "{\"response\":\"false\"}");
            return true;
        }
        if (path.equals("/CloudServerAgentJSON/services/cloudweb/createNewCustomerBusinessType")
                || path.equals("/agent/services/cloudweb/createNewPos")) {
            Http.sendText(ex, 200, "application/json; charset=utf-8",
                    "{\"serverError\":{\"code\":\"LicenceRefused\",\"message\":"
                            + Http.jsonString(refusalMessage()) + "}}");
            return true;
        }
        return false;
    }

    private String refusalMessage() {
        String m = central.shop().licenceMessage;
        return m == null || m.isEmpty() ? "This licence server refuses every licence." : m;
    }

    /**
     * The licence check. com.obvetor.hioscreen.validation.LicenseValidator.onPosValidated takes a
     * response whose modules is "-1" as a refusal (LOCKED for status 3, DELETED for 2, else
     * NOT_VALIDATED) and stops; only a null response (server unreachable or failing) counts as offline.
     */
    private void refuse(HttpExchange ex) throws Exception {
        Wire.Validation v = new Wire.Validation();
        v.modules = "-1";
        v.status = central.shop().licenceStatus;
        v.message = refusalMessage();
        Http.sendXml(ex, v);
    }

    private void robotFile(HttpExchange ex, String path) throws Exception {
        Shop shop = central.shop();
        String name = path.substring(path.lastIndexOf('/') + 1);
        boolean named = false;
        for (Shop.User u : shop.users)
            for (Map<String, String> m : u.media)
                named |= name.equals(m.get("name"));
        if (!named || !path.split("/")[2].equals("DB" + shop.customerId)) {
            Http.sendText(ex, 404, "text/plain", "no such file");
            return;
        }
        Http.send(ex, 200, "application/octet-stream", shop.bytes(name));
    }

    private void version(HttpExchange ex, String app) throws Exception {
        Shop.Version v = central.shop().versions.get(app);
        if (v == null) {
            Http.noContent(ex);
            return;
        }
        Http.sendText(ex, 200, "text/plain; charset=utf-8", v.number);
    }

    private void apk(HttpExchange ex, String app, String number) throws Exception {
        Shop.Version v = central.shop().versions.get(app);
        byte[] bytes = v != null && v.number.equals(number) ? central.shop().bytes(v.apk) : null;
        if (bytes == null) {
            Http.sendText(ex, 404, "text/plain", "no such version");
            return;
        }
        Http.send(ex, 200, "application/vnd.android.package-archive", bytes);
    }

    /** {"idCustomer":N,"language":"es","appType":"500"} -> {"response":{"htmlUrl":"https://<host>/terms.html?..."}} */
    private void terms(HttpExchange ex, String json) throws Exception {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty())
            host = "primary.example";
        String lang = Http.jsonValue(json, "language");
        String customer = Http.jsonValue(json, "idCustomer");
        String url = "https://" + host + "/terms.html";
        if (lang != null || customer != null)
            url += "?language=" + (lang == null ? "" : lang) + "&idCustomer=" + (customer == null ? "" : customer);
        Http.sendText(ex, 200, "application/json; charset=utf-8",
                "{\"response\":{\"htmlUrl\":" + Http.jsonString(url) + "}}");
    }

    private void termsPage(HttpExchange ex) throws Exception {
        Shop shop = central.shop();
        String title = shop.termsTitle == null ? "Terms of use" : shop.termsTitle;
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(Http.escapeHtml(title)).append("</title></head><body>\n<h1>").append(Http.escapeHtml(title))
                .append("</h1>\n");
        String text = shop.termsText == null ? "" : shop.termsText;
        for (String para : text.split("\\n\\s*\\n"))
            if (!para.trim().isEmpty())
                html.append("<p>").append(Http.escapeHtml(para.trim().replaceAll("\\s+", " "))).append("</p>\n");
        html.append("</body></html>\n");
        Http.sendText(ex, 200, "text/html; charset=utf-8", html.toString());
    }
}
