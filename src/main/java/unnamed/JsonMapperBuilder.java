package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

/**
 * Monta um {@link JsonMapper} que escreve apenas os campos marcados com {@link CampoTexto}.
 */
public class JsonMapperBuilder {

    private final GsonBuilder gsonBuilder = new GsonBuilder();

    public JsonMapperBuilder configure() {
        gsonBuilder.addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                return field.getAnnotation(CampoTexto.class) == null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        return this;
    }

    public JsonMapper build() {
        return new JsonMapper(gsonBuilder.create());
    }
}
