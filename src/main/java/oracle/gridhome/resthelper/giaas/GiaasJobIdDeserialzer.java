/*
 * Turns a poll reply shaped as a JSON object keyed by job id into a GiaasJobIdResponse. For
 * example, {"17": {...}} gives job id "17", with the inner object bound as a StatusObject.
 */
package oracle.gridhome.resthelper.giaas;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Map;

class GiaasJobIdDeserialzer extends JsonDeserializer<GiaasJobIdResponse> {

    private static final TypeReference<Map<String, StatusObject>> TYPE_REFERENCE = new TypeReference<Map<String, StatusObject>>() {
    };

    @Override
    public GiaasJobIdResponse deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        Map<String, StatusObject> map = jp.readValueAs(TYPE_REFERENCE);
        GiaasJobIdResponse jb = new GiaasJobIdResponse();
        // Only the first key returned by the map's iterator is kept, and an empty object makes
        // next() throw NoSuchElementException.
        String key = map.keySet().iterator().next();
        jb.setJobId(key);
        jb.setStatusObject(map.get(key));
        return jb;
    }
}
