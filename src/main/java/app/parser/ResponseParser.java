package app.parser;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.IOException;

/**
 * サーバーのXML応答を指定の型のオブジェクトにする（Simple XML）
 *
 * @param <T> 応答の型
 */
public class ResponseParser<T> {

    private final Class<T> type;

    private ResponseParser(Class<T> type) {
        this.type = type;
    }

    public static <T> ResponseParser<T> forType(Class<T> type) {
        return new ResponseParser<T>(type);
    }

    /**
     * 読めないXMLはIOExceptionになる
     */
    public T parse(String body) throws IOException {
        Serializer serializer = new Persister();
        try {
            // Strict mode is off, so elements and attributes without a matching field are ignored
            // instead of causing an error.
            return serializer.read(type, body, false);
        } catch (Exception e) {
            // Every failure, including unchecked ones, is wrapped, so callers only need to handle
            // IOException.
            throw new IOException(e);
        }
    }
}
