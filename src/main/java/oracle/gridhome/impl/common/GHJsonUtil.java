package oracle.gridhome.impl.common;

import java.io.File;
import java.io.IOException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.gridhome.resources.PrGoMsgID;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Converts between JSON files or text and Java objects.
 */
public class GHJsonUtil {

    /**
     * Shared by all calls; an ObjectMapper is safe to use from several threads once configured.
     */
    private static final ObjectMapper s_mapper = new ObjectMapper();

    /**
     * Reads the JSON file into an object of the given type. With Map.class a JSON object becomes
     * a Map whose arrays are Lists; with List.class a JSON array becomes a List.
     *
     * @param fileName path of the JSON file
     * @param valueType the type to read into
     * @return the object read
     * @throws GHJsonException the file cannot be read or does not hold a value of that type
     */
    public static <T> T convertJsonFileToObject(String fileName, Class<T> valueType)
            throws GHJsonException {
        try {
            return s_mapper.readValue(new File(fileName), valueType);
        } catch (IOException e) {
            Trace.out("%s while reading JSON file %s : %s", e.getClass().getSimpleName(), fileName,
                      e.getMessage());
            throw new GHJsonException(MessageBundle.getMessageBundle("PrGo").getMessage(
                    PrGoMsgID.JSON_CONV_FROM_FILE_ERROR, true, fileName, e.getMessage()), e);
        }
    }

    /**
     * Writes the object as indented JSON to the file, replacing its content.
     *
     * @param value the object to write
     * @param fileName path of the JSON file
     * @throws GHJsonException the object cannot be converted or the file cannot be written
     */
    public static void toJsonFile(Object value, String fileName) throws GHJsonException {
        try {
            s_mapper.writerWithDefaultPrettyPrinter().writeValue(new File(fileName), value);
        } catch (IOException e) {
            Trace.out("%s while writing JSON file %s : %s", e.getClass().getSimpleName(), fileName,
                      e.getMessage());
            throw new GHJsonException(MessageBundle.getMessageBundle("PrGo").getMessage(
                    PrGoMsgID.JSON_CONV_TO_ERROR, true, fileName, e.getMessage()), e);
        }
    }

    /**
     * Returns the tree as indented JSON text.
     *
     * @param node the JSON tree
     * @return the JSON text
     * @throws GHJsonException the tree cannot be written as text
     */
    public static String generateJsonOutput(JsonNode node) throws GHJsonException {
        try {
            return s_mapper.writerWithDefaultPrettyPrinter().writeValueAsString(node);
        } catch (JsonProcessingException e) {
            Trace.out("JsonProcessingException while generating JSON output : %s", e.getMessage());
            throw new GHJsonException(MessageBundle.getMessageBundle("PrGo").getMessage(
                    PrGoMsgID.JSON_CONV_TO_ERROR, true, "", e.getMessage()), e);
        }
    }
}
