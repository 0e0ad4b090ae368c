package http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * Builds the form body of an API request. A field whose value is null is left out, as the
 * conditions leave out what they could not fill.
 */
public class FormBodyBuilder {
    private final FormEncodingBuilder builder = new FormEncodingBuilder();

    public FormBodyBuilder add(String name, String value) {
        // Only null is dropped. An empty string is still added as a field.
        if (value != null) {
            builder.add(name, value);
        }
        return this;
    }

    public RequestBody build() {
        return builder.build();
    }
}
