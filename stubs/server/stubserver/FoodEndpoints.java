package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Food cart: the cafes with their menus, offer and contact texts ("foodCafes", "foodMenu"), the
 * sandwich options ("foodSubwayOptions"), and the orders employees place ("foodOrders"; each order
 * keeps its lines under "lines", priced from the menu).
 */
public class FoodEndpoints {
    static final String TIME = "yyyy-MM-dd HH:mm";

    public static void register(StubServer s) {
        s.on("method_cafe_menu", FoodEndpoints::menu);
        s.on("method_cafe_subway_options", FoodEndpoints::subwayOptions);
        s.on("method_place_order", FoodEndpoints::placeOrder);
        s.on("method_order_list", FoodEndpoints::orderList);
        s.on("method_order_detail", FoodEndpoints::orderDetail);
    }

    static JsonObject reply(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrMessage", ok);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = reply(false);
        o.addProperty("Message", message);
        return o;
    }

    static String text(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int number(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(text(o, key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject menuItem(StubServer.Call call, int cafeId, int foodId) {
        for (JsonElement e : call.store.list("foodMenu")) {
            JsonObject item = e.getAsJsonObject();
            if (number(item, "cafe_id") == cafeId && number(item, "food_id") == foodId) return item;
        }
        return null;
    }

    /** E1: the cafe's menu, offer and contact texts. An unknown cafe gets ErrMessage false. */
    static Object menu(StubServer.Call call) {
        int cafeId = call.integer("cafe_id", 0);
        JsonObject cafe = call.store.find("foodCafes", "cafe_id", String.valueOf(cafeId));
        JsonObject out = reply(cafe != null);
        JsonArray items = new JsonArray();
        for (JsonElement e : call.store.list("foodMenu")) {
            JsonObject item = e.getAsJsonObject();
            if (number(item, "cafe_id") != cafeId) continue;
            JsonObject row = item.deepCopy();
            row.remove("cafe_id");
            items.add(row);
        }
        out.add("MenuList", items);
        out.addProperty("CafeOffer", text(cafe, "CafeOffer"));
        out.addProperty("CafeContactDetail", text(cafe, "CafeContactDetail"));
        return out;
    }

    /** E2: the sandwich options, one row per option with its category. */
    static Object subwayOptions(StubServer.Call call) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "200");
        out.addProperty("message", "success");
        out.add("options", call.store.list("foodSubwayOptions").deepCopy());
        return out;
    }

    /**
     * E5: stores the order of the signed-in employee. Each line is priced from the cafe's menu
     * (quantity times menu price); the client's total_amount is not trusted.
     */
    static Object placeOrder(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return fail("Unknown employee");
        int cafeId = call.integer("cafe_id", 0);
        if (call.store.find("foodCafes", "cafe_id", String.valueOf(cafeId)) == null) return fail("Unknown cafe");
        JsonArray items = call.body != null && call.body.has("orderitems") && call.body.get("orderitems").isJsonArray()
                ? call.body.getAsJsonArray("orderitems") : new JsonArray();
        if (items.size() == 0) return fail("The order has no items");

        JsonArray lines = new JsonArray();
        List<String> names = new ArrayList<>();
        int total = 0;
        int minutes = 0;
        for (JsonElement e : items) {
            JsonObject wanted = e.getAsJsonObject();
            int quantity = number(wanted, "quantity");
            JsonObject item = menuItem(call, cafeId, number(wanted, "food_id"));
            if (item == null) return fail("Item " + text(wanted, "food_id") + " is not on this cafe's menu");
            if (quantity < 1) return fail("Quantity must be at least 1");
            int price = number(item, "price");
            JsonObject line = new JsonObject();
            line.addProperty("TransId", lines.size() + 1);
            line.addProperty("food_id", number(item, "food_id"));
            line.addProperty("food_type", text(item, "food_type"));
            line.addProperty("food_quantity", quantity);
            line.addProperty("Food_Price", price);
            line.addProperty("Line_Price", price * quantity);
            for (String option : new String[]{"bread", "cheese", "toasted", "sauces", "vegies"}) {
                line.addProperty(option, text(wanted, option));
            }
            lines.add(line);
            names.add(quantity + "x " + text(item, "food_type"));
            total += price * quantity;
            minutes = Math.max(minutes, number(item, "food_time"));
        }

        JsonObject order = new JsonObject();
        int orderId = call.store.nextId("foodOrders");
        order.addProperty("order_id", orderId);
        order.addProperty("EmpCode", text(emp, "EmpCode"));
        order.addProperty("cafe_id", cafeId);
        order.addProperty("order_time", new SimpleDateFormat(TIME, Locale.US).format(new Date()));
        order.addProperty("status", "Placed");
        order.addProperty("PaymentMethod", call.integer("easypaisa_payment", 0) == 1 ? "Mobile Account" : "Cash");
        order.addProperty("mobile_account_no", call.str("mobile_account_no"));
        order.addProperty("user_cell_no", call.str("user_cell_no"));
        order.addProperty("Special_Instruction", call.str("special_instruction") == null ? "" : call.str("special_instruction"));
        order.addProperty("order_minutes", String.valueOf(minutes));
        order.addProperty("food_items", String.join(", ", names));
        order.addProperty("total_amount", total);
        order.add("lines", lines);
        call.store.list("foodOrders").add(order);

        JsonObject out = reply(true);
        out.addProperty("order_id", orderId);
        out.addProperty("total_amount", total);
        return out;
    }

    static int total(JsonObject order) {
        int total = 0;
        for (JsonElement line : order.getAsJsonArray("lines")) total += number(line.getAsJsonObject(), "Line_Price");
        return total;
    }

    static String foodItems(JsonObject order) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            names.add(number(line, "food_quantity") + "x " + text(line, "food_type"));
        }
        return String.join(", ", names);
    }

    /**
     * E3: the employee's orders, newest first. time_filter N > 0 keeps the orders of the last N
     * days; cafe_id other than 0 keeps that cafe's orders.
     */
    static Object orderList(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return fail("Unknown employee");
        int days = call.integer("time_filter", 0);
        int cafeId = call.integer("cafe_id", 0);
        long since = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.US);
        JsonArray rows = new JsonArray();
        JsonArray orders = call.store.list("foodOrders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (!text(order, "EmpCode").equalsIgnoreCase(text(emp, "EmpCode"))) continue;
            if (cafeId != 0 && number(order, "cafe_id") != cafeId) continue;
            try {
                if (days > 0 && format.parse(text(order, "order_time")).getTime() < since) continue;
            } catch (ParseException e) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("order_id", number(order, "order_id"));
            row.addProperty("PaymentMethod", text(order, "PaymentMethod"));
            row.addProperty("price", String.valueOf(total(order)));
            row.addProperty("cafe_id", number(order, "cafe_id"));
            row.addProperty("Special_Instruction", text(order, "Special_Instruction"));
            row.addProperty("status", text(order, "status"));
            row.addProperty("order_time", text(order, "order_time"));
            row.addProperty("order_minutes", text(order, "order_minutes"));
            row.addProperty("food_items", foodItems(order));
            rows.add(row);
        }
        JsonObject out = reply(true);
        out.add("OrderList", rows);
        return out;
    }

    /** E4: the lines of one of the employee's orders. */
    static Object orderDetail(StubServer.Call call) {
        JsonObject emp = call.employee();
        if (emp == null) return fail("Unknown employee");
        JsonObject order = call.store.find("foodOrders", "order_id", call.str("order_id"));
        if (order == null || !text(order, "EmpCode").equalsIgnoreCase(text(emp, "EmpCode"))) return fail("No such order");
        JsonArray rows = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("TransId", number(line, "TransId"));
            row.addProperty("PaymentMethod", text(order, "PaymentMethod"));
            row.addProperty("food_quantity", number(line, "food_quantity"));
            row.addProperty("Line_Price", number(line, "Line_Price"));
            row.addProperty("food_type", text(line, "food_type"));
            row.addProperty("Food_Price", number(line, "Food_Price"));
            rows.add(row);
        }
        JsonObject out = reply(true);
        out.add("OrderDetailContract", rows);
        return out;
    }
}
