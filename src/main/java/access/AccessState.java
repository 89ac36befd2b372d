/*
 * Converts AccessState to and from JSON with the Stone union serializer. Deserialize accepts
 * either a bare string tag or an object that carries a tag, and maps any unknown tag to OTHER. For
 * the object form it also reads past the remaining fields and the closing brace, so the parser
 * ends just past this value. Serialize always writes the bare string form.
 */
package access;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import com.dropbox.core.stone.UnionSerializer;

public enum AccessState {
    DISABLED,
    ENABLED,
    OTHER;

    public static class Serializer
            extends UnionSerializer<AccessState> {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public AccessState deserialize(JsonParser parser)
                throws IOException, JsonParseException {
            // A bare string such as "enabled" is the short form; anything else must be an object
            // like {".tag":"enabled", ...} with possible extra fields.
            boolean bool = parser.currentToken() == JsonToken.VALUE_STRING;
            String str;
            if (bool) {
                str = getStringValue(parser);
                // Move past the string so the parser sits on the next token, which is where the
                // object branch also leaves it.
                parser.nextToken();
            } else {
                expectStartObject(parser);
                str = readTag(parser);
            }
            if (str == null) {
                throw new JsonParseException(parser, "Required field missing: .tag");
            }
            AccessState localAccessState;
            if ("disabled".equals(str)) {
                localAccessState = AccessState.DISABLED;
            } else if ("enabled".equals(str)) {
                localAccessState = AccessState.ENABLED;
            } else {
                localAccessState = AccessState.OTHER;
            }
            if (!bool) {
                skipFields(parser);
                expectEndObject(parser);
            }
            return localAccessState;
        }

        @Override
        public void serialize(AccessState paramAccessState, JsonGenerator generator)
                throws IOException, JsonGenerationException {
            switch (paramAccessState) {
                case DISABLED:
                    generator.writeString("disabled");
                    break;
                case ENABLED:
                    generator.writeString("enabled");
                    break;
                default:
                    generator.writeString("other");
                    break;
            }
        }
    }
}
