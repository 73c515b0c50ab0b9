/*
 * Builds a small order model, with a nested customer entity and one property per filter type,
 * parses the first program argument against it with FilterParser and prints either the rendered
 * expression tree or the refusal's message.
 */
import com.ui.String.FilterParser;
import com.ui.String.FormattedException;
import com.ui.String.Path;
import com.ui.String.filter.BooleanFilter;
import com.ui.String.filter.NumberFilter;
import com.ui.String.filter.SetFilter;
import com.ui.String.filter.StringFilter;
import com.ui.String.filter.TimestampFilter;
import com.ui.String.filter.UuidFilter;
import com.ui.String.filter.ValueType;
import com.ui.String.model.Entity;
import com.ui.String.model.Localizer;
import com.ui.String.model.Property;

import java.util.Map;

/**
 * Parses the filter text given as the argument against a small order model and prints the
 * rendered expression tree, or the message of the refusal.
 */
public class FilterExample {
    public static void main(String[] args) {
        Map<String, String> english = Map.of(
                "order.total", "Order total",
                "order.created", "Order date",
                "order.id", "Order number",
                "order.paid", "Paid",
                "order.tags", "Tags",
                "order.customer", "Customer",
                "order.customer.name", "Customer name");
        // Both localizers read the same English map and differ only in key prefix, so
        // customerNames.getName("name") looks up "order.customer.name" and gives "Customer name".
        Localizer orderNames = new Localizer("order.", english);
        Localizer customerNames = new Localizer("order.customer.", english);

        Entity customer = new Entity(customerNames, Map.of(), Map.of(
                "name", new Property(Path.of("customer", "name"), StringFilter.create(), customerNames.getName("name"))));
        // The customer entity is listed under the order's entities so that text such as
        // customer.name.eq('Ann') reaches its name property. That property's path still starts at
        // the order. A set filter from SetFilter.of allows no function, hence reset() for tags.
        Entity order = new Entity(orderNames, Map.of("customer", customer), Map.of(
                "total", new Property(Path.of("total"), NumberFilter.create(), orderNames.getName("total")),
                "created", new Property(Path.of("created"), TimestampFilter.create(), orderNames.getName("created")),
                "id", new Property(Path.of("id"), UuidFilter.create(), orderNames.getName("id")),
                "paid", new Property(Path.of("paid"), BooleanFilter.create(), orderNames.getName("paid")),
                "tags", new Property(Path.of("tags"), SetFilter.of(ValueType.STRING).reset(), orderNames.getName("tags"))));

        try {
            // With no program argument, args[0] throws ArrayIndexOutOfBoundsException, which the
            // catch below does not handle.
            System.out.println(new FilterParser().parse(order, args[0]));
        } catch (FormattedException ex) {
            System.out.println(ex.getMessage());
        }
    }
}
