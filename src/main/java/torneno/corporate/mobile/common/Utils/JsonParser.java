/*
 * Holds one JSON string and turns it into an object of a caller-given type with Gson. Gson fills
 * only fields marked @Expose and parses dates in the yyyy-MM-dd'T'HH:mm:ss form.
 */
package torneno.corporate.mobile.common.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonParser<T> {

	private String _jsonString;

	public JsonParser(String jsonString) {
		_jsonString = jsonString;
	}

    @SuppressWarnings("unchecked")
	public T parseResponse(Type typeToken) {
		GsonBuilder json_builder = new GsonBuilder();
		final Gson json = json_builder.serializeNulls()
				.excludeFieldsWithoutExposeAnnotation()
				.enableComplexMapKeySerialization()
				.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

        return json.fromJson(_jsonString, typeToken);
	}

}
