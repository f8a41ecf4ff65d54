package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the broker's back-office server (the urlDomain the app stores, here
 * http://backoffice.example:8090/). It reads "VxR#2-1.00$$$Action~account~user[~fields]", works
 * each answer out of the clients in stubs/backoffice.json (loaded anew for every instance, and
 * changed only in memory) and answers in the status line's reason phrase, as the app reads it.
 * GET /contracts/FILE serves a contract note's file, 404 when the note has none.
 */
public final class BackOffice extends StubHttp {

    public static final String URL = "http://backoffice.example:8090/";
    public static final String CONTRACT_URL = "http://backoffice.example:8090/contracts";

    private final List<JsonObject> clients = new ArrayList<>();
    private int lastRequestNo = 1000;

    public BackOffice(Path stubsDir) throws IOException {
        super("127.0.0.1", 8090);
        String data = new String(Files.readAllBytes(stubsDir.resolve("backoffice.json")), StandardCharsets.UTF_8);
        for (JsonElement client : JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("clients")) {
            clients.add(client.getAsJsonObject());
        }
    }

    public synchronized boolean hasAccount(String account) {
        return find(account, null) != null;
    }

    @Override
    protected synchronized Reply handle(String method, String path, String body) {
        if (method.equals("GET")) {
            return contractFile(path);
        }
        int start = body.indexOf("$$$");
        String[] fields = body.substring(start < 0 ? 0 : start + 3).split("~", -1);
        String action = fields[0];
        JsonObject client = fields.length > 2 ? find(fields[1], fields[2]) : null;
        JsonObject reply;
        if (action.equals("GetValidateMobileUser")) {
            reply = validate(fields);
        } else if (client == null) {
            reply = message(action, "Invalid account or user");
        } else {
            reply = answer(action, client, fields);
        }
        return new Reply(200, reply.toString(), null, null);
    }

    private JsonObject find(String account, String user) {
        for (JsonObject client : clients) {
            if (client.get("account").getAsString().equalsIgnoreCase(account.trim())
                    && (user == null || client.get("user").getAsString().equalsIgnoreCase(user.trim()))) {
                return client;
            }
        }
        return null;
    }

    private JsonObject validate(String[] f) {
        JsonObject row = new JsonObject();
        JsonObject client = f.length > 4 ? find(f[1], f[2]) : null;
        if (client == null || !client.get("password").getAsString().equals(f[3])) {
            row.addProperty("ActualData", "Invalid User ID or Password.");
        } else if (!client.get("mobile").getAsString().equals(f[4].trim())) {
            row.addProperty("ActualData", "Mobile number does not match our records.");
        } else {
            row.addProperty("ActualData", "Successful");
            row.addProperty("DPID", client.get("dpId").getAsString());
            row.addProperty("Dpclientid", client.get("dpClientId").getAsString());
            row.addProperty("BranchCode", client.get("branch").getAsString());
            row.addProperty("SecurityString", client.get("security").getAsString());
        }
        return result(row);
    }

    private JsonObject answer(String action, JsonObject c, String[] f) {
        switch (action) {
            case "GetFinBalance": return finBalance(c);
            case "GetFinLgr": return ledger(c);
            case "GetClientProfile": return profile(c);
            case "GetHoldingDetails": return holdings(c, arg(f, 4));
            case "GetStockTransfer": return stockList(c);
            case "GetOpenPosition": return openPosition(c, arg(f, 3), arg(f, 4));
            case "GetMarginDates": return marginDates(c);
            case "GetShortMargin": return shortMargin(c, arg(f, 3), arg(f, 4));
            case "GetObligation": return obligation(c, arg(f, 3));
            case "GetDaySummary": return daySummary(c, arg(f, 3));
            case "GetPayinPayoutShort": return payinPayout(c, arg(f, 3));
            case "GetContractNotes": return contractNotes(c, arg(f, 3), arg(f, 4));
            case "GetTradeConfNet": return tradeConfirmation(c, arg(f, 3), arg(f, 4));
            case "GetPCR": return pcr(c);
            case "GetBankDetails": return listTable(action, c.getAsJsonArray("banks"), "Bank Name", "Account No", "IFSC", "Branch");
            case "GetDpDetails": return listTable(action, c.getAsJsonArray("dpAccounts"), "Depository", "DP ID", "DP Account No");
            case "GetStkTrfRequest": return stockTransferRequest(c, f);
            case "GetPaymentRequest": return paymentRequest(c, f);
            case "GetChangeOfPassword": return changePassword(c, f);
            case "GetChangeOfAddress": return serviceRequest(c, !arg(f, 3).trim().isEmpty(), "Address line 1 is required");
            case "GetChangeOfContact": return serviceRequest(c, !arg(f, 3).trim().isEmpty() || !arg(f, 4).trim().isEmpty(), "A contact number is required");
            default: return message(action, "Unknown request");
        }
    }

    private static String arg(String[] f, int i) {
        return i < f.length ? f[i] : "";
    }

    private static boolean inSegment(JsonObject row, String segment) {
        return segment.trim().isEmpty() || segment.equalsIgnoreCase("ALL") || row.get("segment").getAsString().equalsIgnoreCase(segment.trim());
    }

    private static double num(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    /** An amount with two decimals; one that can't be worked out yet (NaN) is an empty cell. */
    private static String money(double value) {
        return Double.isNaN(value) ? "" : String.format(Locale.US, "%.2f", value);
    }

    private static double balance(JsonObject c) {
        double balance = 0;
        for (JsonElement e : c.getAsJsonArray("ledger")) {
            balance += num(e.getAsJsonObject(), "credit") - num(e.getAsJsonObject(), "debit");
        }
        return balance;
    }

    private static double holdingValue(JsonObject c) {
        double value = 0;
        for (JsonElement e : c.getAsJsonArray("holdings")) {
            value += num(e.getAsJsonObject(), "quantity") * num(e.getAsJsonObject(), "rate");
        }
        return value;
    }

    private static List<JsonObject> tradesOn(JsonObject c, String date, String segment) {
        List<JsonObject> trades = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("trades")) {
            JsonObject t = e.getAsJsonObject();
            if ((date == null || t.get("date").getAsString().equals(date.trim())) && inSegment(t, segment)) trades.add(t);
        }
        return trades;
    }

    private JsonObject finBalance(JsonObject c) {
        double credit = 0, debit = 0;
        for (JsonElement e : c.getAsJsonArray("ledger")) {
            credit += num(e.getAsJsonObject(), "credit");
            debit += num(e.getAsJsonObject(), "debit");
        }
        JsonObject row = new JsonObject();
        row.addProperty("Ledger Balance", money(credit - debit));
        row.addProperty("Total Credit", money(credit));
        row.addProperty("Total Debit", money(debit));
        row.addProperty("Holding Value", money(holdingValue(c)));
        row.addProperty("Net Worth", money(credit - debit + holdingValue(c)));
        return typed("GetFinBalance", "description", null, List.of(row));
    }

    private JsonObject ledger(JsonObject c) {
        List<JsonObject> rows = new ArrayList<>();
        double running = 0;
        for (JsonElement e : c.getAsJsonArray("ledger")) {
            JsonObject l = e.getAsJsonObject();
            running += num(l, "credit") - num(l, "debit");
            rows.add(row("Date", l.get("date").getAsString(), "Narration", l.get("narration").getAsString(),
                    "Debit", money(num(l, "debit")), "Credit", money(num(l, "credit")), "Balance", money(running)));
        }
        return table("GetFinLgr", rows, "Date", "Narration", "Debit", "Credit", "Balance");
    }

    private JsonObject profile(JsonObject c) {
        JsonObject sections = c.getAsJsonObject("profile");
        if (sections.size() == 0) return message("GetClientProfile", "Profile not available");
        JsonObject reply = new JsonObject();
        JsonObject type = new JsonObject();
        type.addProperty("type", "description");
        reply.add("GetClientProfile", type);
        reply.add("result", sections);
        return reply;
    }

    private JsonObject holdings(JsonObject c, String segment) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            if (!inSegment(h, segment) || num(h, "quantity") <= 0) continue;
            double qty = num(h, "quantity"), rate = num(h, "rate"), value = qty * rate;
            int pledged = (int) num(h, "pledged");
            rows.add(row("Scrip Name", h.get("scripName").getAsString(), "Stock", String.valueOf((int) qty),
                    "Rate", money(rate), "Value", money(value), "Variance", money(num(h, "haircut")),
                    "Holding(Benf)", String.valueOf((int) qty - pledged), "Margin Stock", String.valueOf(pledged),
                    "Demat Margin", money(value * num(h, "haircut") / 100), "Dp.Stock", String.valueOf((int) qty),
                    "Com Stock", "0", "FXF Stock", "0"));
        }
        return table("GetHoldingDetails", rows, "Scrip Name", "Stock", "Rate", "Value", "Variance", "Holding(Benf)",
                "Margin Stock", "Demat Margin", "Dp.Stock", "Com Stock", "FXF Stock");
    }

    private JsonObject stockList(JsonObject c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            if (num(h, "quantity") <= 0) continue;
            rows.add(row("Scrip Name", h.get("scripName").getAsString(), "Scrip Cd", h.get("scripCode").getAsString(),
                    "ISIN", h.get("isin").getAsString(), "Holding", String.valueOf((int) num(h, "quantity"))));
        }
        return table("GetStockTransfer", rows, "Scrip Name", "Scrip Cd", "ISIN", "Holding");
    }

    private JsonObject openPosition(JsonObject c, String date, String segment) {
        Map<String, double[]> bySecurity = new LinkedHashMap<>();
        Map<String, String> segments = new LinkedHashMap<>();
        for (JsonObject t : tradesOn(c, date, segment)) {
            String name = t.get("scripName").getAsString();
            double[] s = bySecurity.computeIfAbsent(name, k -> new double[4]);
            int side = t.get("side").getAsString().equals("B") ? 0 : 2;
            s[side] += num(t, "qty");
            s[side + 1] += num(t, "qty") * num(t, "rate");
            segments.put(name, t.get("segment").getAsString());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : bySecurity.entrySet()) {
            double[] s = e.getValue();
            double netQty = s[0] - s[2], netValue = s[1] - s[3];
            JsonElement rate = c.getAsJsonObject("closingRates").get(e.getKey());
            double close = rate == null ? Double.NaN : rate.getAsDouble();
            rows.add(row("Segment", segments.get(e.getKey()), "Security Name", e.getKey(),
                    "Net Qty", String.valueOf((int) netQty), "Net Value", money(netValue), "Clg.Rate", money(close),
                    "PL", money(s[3] - s[1] + netQty * close), "Exposure", money(Math.abs(netQty) * close),
                    "Buy Qty", String.valueOf((int) s[0]), "Buy Value", money(s[1]),
                    "Sell Qty", String.valueOf((int) s[2]), "Sell Value", money(s[3]),
                    "Total Records", String.valueOf(bySecurity.size())));
        }
        return table("GetOpenPosition", rows, "Segment", "Security Name", "Net Qty", "Net Value", "Clg.Rate", "PL",
                "Exposure", "Buy Qty", "Buy Value", "Sell Qty", "Sell Value", "Total Records");
    }

    private JsonObject marginDates(JsonObject c) {
        List<String> dates = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("shortMargin")) {
            String date = e.getAsJsonObject().get("date").getAsString();
            if (!dates.contains(date)) dates.add(date);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String date : dates) rows.add(row("Date", date));
        return result(rows.toArray(new JsonObject[0]));
    }

    private JsonObject shortMargin(JsonObject c, String date, String segment) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("shortMargin")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("date").getAsString().equals(date.trim()) || !inSegment(m, segment)) continue;
            double required = num(m, "required"), available = num(m, "available");
            rows.add(row("Date", date.trim(), "Segment", m.get("segment").getAsString(), "Margin Required", money(required),
                    "Margin Available", money(available), "Short Margin", money(Math.max(0, required - available))));
        }
        return table("GetShortMargin", rows, "Date", "Segment", "Margin Required", "Margin Available", "Short Margin");
    }

    /** Buy and sell value of the day's trades, by segment. */
    private static Map<String, double[]> bySegment(JsonObject c, String date) {
        Map<String, double[]> totals = new LinkedHashMap<>();
        for (JsonObject t : tradesOn(c, date, "ALL")) {
            double[] s = totals.computeIfAbsent(t.get("segment").getAsString(), k -> new double[2]);
            s[t.get("side").getAsString().equals("B") ? 0 : 1] += num(t, "qty") * num(t, "rate");
        }
        return totals;
    }

    private JsonObject obligation(JsonObject c, String date) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : bySegment(c, date).entrySet()) {
            double buy = e.getValue()[0], sell = e.getValue()[1];
            rows.add(row("Segment", e.getKey(), "Buy Value", money(buy), "Sell Value", money(sell), "Net Obligation", money(buy - sell)));
        }
        return table("GetObligation", rows, "Segment", "Buy Value", "Sell Value", "Net Obligation");
    }

    private JsonObject daySummary(JsonObject c, String date) {
        List<JsonObject> trades = tradesOn(c, date, "ALL");
        if (trades.isEmpty()) return message("GetDaySummary", "No trades");
        double buy = 0, sell = 0;
        for (JsonObject t : trades) {
            if (t.get("side").getAsString().equals("B")) buy += num(t, "qty") * num(t, "rate");
            else sell += num(t, "qty") * num(t, "rate");
        }
        JsonObject row = row("Trades", String.valueOf(trades.size()), "Buy Value", money(buy), "Sell Value", money(sell), "Net Value", money(buy - sell));
        return typed("GetDaySummary", "description", null, List.of(row));
    }

    private JsonObject payinPayout(JsonObject c, String date) {
        double balance = balance(c);
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : bySegment(c, date).entrySet()) {
            double net = e.getValue()[0] - e.getValue()[1];
            double payin = Math.max(0, net), payout = Math.max(0, -net);
            rows.add(row("Segment", e.getKey(), "Pay In", money(payin), "Pay Out", money(payout),
                    "Ledger Balance", money(balance), "Shortage", money(Math.max(0, payin - balance))));
        }
        return table("GetPayinPayoutShort", rows, "Segment", "Pay In", "Pay Out", "Ledger Balance", "Shortage");
    }

    private JsonObject contractNotes(JsonObject c, String date, String segment) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("contractNotes")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("date").getAsString().equals(date.trim()) && inSegment(n, segment)) {
                rows.add(row("Contract No", n.get("number").getAsString(), "Trade Date", n.get("date").getAsString(),
                        "Segment", n.get("segment").getAsString(), "File Path", n.get("file").getAsString()));
            }
        }
        return table("GetContractNotes", rows, "Contract No", "Trade Date", "Segment", "File Path");
    }

    private Reply contractFile(String path) {
        String prefix = "/contracts/";
        if (path.startsWith(prefix)) {
            String file = path.substring(prefix.length());
            for (JsonObject client : clients) {
                for (JsonElement e : client.getAsJsonArray("contractNotes")) {
                    JsonObject n = e.getAsJsonObject();
                    if (n.get("file").getAsString().equals(file) && !n.get("content").isJsonNull()) {
                        return new Reply(200, "OK", n.get("content").getAsString().getBytes(StandardCharsets.UTF_8), "text/html");
                    }
                }
            }
        }
        return new Reply(404, "Not Found", null, null);
    }

    private JsonObject tradeConfirmation(JsonObject c, String date, String segment) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : tradesOn(c, date, segment)) {
            rows.add(row("Trade No", t.get("tradeNo").getAsString(), "Scrip Name", t.get("scripName").getAsString(),
                    "Buy/Sell", t.get("side").getAsString(), "Qty", String.valueOf((int) num(t, "qty")),
                    "Rate", money(num(t, "rate")), "Value", money(num(t, "qty") * num(t, "rate"))));
        }
        return table("GetTradeConfNet", rows, "Trade No", "Scrip Name", "Buy/Sell", "Qty", "Rate", "Value");
    }

    /** Realised profit and loss of every security traded on both sides. */
    private JsonObject pcr(JsonObject c) {
        Map<String, double[]> bySecurity = new LinkedHashMap<>();
        for (JsonObject t : tradesOn(c, null, "ALL")) {
            double[] s = bySecurity.computeIfAbsent(t.get("scripName").getAsString(), k -> new double[4]);
            int side = t.get("side").getAsString().equals("B") ? 0 : 2;
            s[side] += num(t, "qty");
            s[side + 1] += num(t, "qty") * num(t, "rate");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : bySecurity.entrySet()) {
            double[] s = e.getValue();
            double closed = Math.min(s[0], s[2]);
            if (closed == 0) continue;
            double avgBuy = s[1] / s[0], avgSell = s[3] / s[2];
            rows.add(row("Scrip Name", e.getKey(), "Closed Qty", String.valueOf((int) closed), "Avg Buy Rate", money(avgBuy),
                    "Avg Sell Rate", money(avgSell), "Realised PL", money(closed * (avgSell - avgBuy))));
        }
        return table("GetPCR", rows, "Scrip Name", "Closed Qty", "Avg Buy Rate", "Avg Sell Rate", "Realised PL");
    }

    private JsonObject listTable(String action, JsonArray items, String... columns) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : items) rows.add(e.getAsJsonObject());
        return table(action, rows, columns);
    }

    // GetStkTrfRequest~account~user~DPID~DPCLIENTID~scripCode~ISIN~quantity~branch
    private JsonObject stockTransferRequest(JsonObject c, String[] f) {
        JsonObject holding = null;
        for (JsonElement e : c.getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("scripCode").getAsString().equals(arg(f, 5)) && h.get("isin").getAsString().equals(arg(f, 6))) holding = h;
        }
        if (holding == null || !arg(f, 3).equals(c.get("dpId").getAsString()) || !arg(f, 4).equals(c.get("dpClientId").getAsString())) {
            return status("Rejected: scrip or DP account not found", null);
        }
        int quantity;
        try {
            quantity = Integer.parseInt(arg(f, 7).trim());
        } catch (NumberFormatException e) {
            return status("Rejected: invalid quantity", null);
        }
        if (quantity <= 0 || quantity > num(holding, "quantity")) {
            return status("Rejected: quantity above holding", null);
        }
        holding.addProperty("quantity", num(holding, "quantity") - quantity);
        return status("Request Accepted", newRequestNo("STR"));
    }

    // GetPaymentRequest~account~user~amount~description~branch
    private JsonObject paymentRequest(JsonObject c, String[] f) {
        double amount;
        try {
            amount = Double.parseDouble(arg(f, 3).trim());
        } catch (NumberFormatException e) {
            return status("Rejected: invalid amount", null);
        }
        if (amount <= 0 || arg(f, 4).trim().isEmpty()) return status("Rejected: amount and description are required", null);
        if (amount > balance(c)) return status("Rejected: amount above ledger balance", null);
        return status("Request Accepted", newRequestNo("PAY"));
    }

    // GetChangeOfPassword~account~user~oldPassword~newPassword
    private JsonObject changePassword(JsonObject c, String[] f) {
        if (!c.get("password").getAsString().equals(arg(f, 3))) return status("Rejected: wrong old password", null);
        String newPassword = arg(f, 4);
        if (newPassword.length() < 5 || newPassword.length() > 10) return status("Rejected: password length must be 5-10", null);
        c.addProperty("password", newPassword);
        return status("Password Changed", newRequestNo("PWD"));
    }

    private JsonObject serviceRequest(JsonObject c, boolean valid, String refusal) {
        return valid ? status("Request Accepted", newRequestNo("SRV")) : status("Rejected: " + refusal, null);
    }

    private String newRequestNo(String prefix) {
        return prefix + (++lastRequestNo);
    }

    /** A refused request (requestNo null) gets no request number. */
    private static JsonObject status(String status, String requestNo) {
        JsonObject row = row("Status", status);
        if (requestNo != null) row.addProperty("RequestNo", requestNo);
        return result(row);
    }

    private static JsonObject row(String... pairs) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) row.addProperty(pairs[i], pairs[i + 1]);
        return row;
    }

    private static JsonObject result(JsonObject... rows) {
        JsonObject reply = new JsonObject();
        JsonArray result = new JsonArray();
        for (JsonObject r : rows) result.add(r);
        reply.add("result", result);
        return reply;
    }

    private static JsonObject typed(String action, String type, JsonArray columns, List<JsonObject> rows) {
        JsonObject reply = result(rows.toArray(new JsonObject[0]));
        JsonObject kind = new JsonObject();
        kind.addProperty("type", type);
        reply.add(action, kind);
        if (columns != null) reply.add("columns", columns);
        return reply;
    }

    private static JsonObject table(String action, List<JsonObject> rows, String... columns) {
        if (rows.isEmpty()) return message(action, "No records");
        JsonArray columnArray = new JsonArray();
        for (int i = 0; i < columns.length; i++) columnArray.add(row("column" + (i + 1), columns[i]));
        return typed(action, "table", columnArray, rows);
    }

    private static JsonObject message(String action, String text) {
        return typed(action, "message", null, List.of(row("Message", text)));
    }
}
