package unnamed;

import java.io.File;

/**
 * Writes one value to a file through the given encoder, with the options captured at construction.
 */
public class DataFileWriter<DataType> implements ln.b {
    public final xk<DataType> encoder;
    public final DataType data;
    public final bl options;

    public DataFileWriter(xk<DataType> encoder, DataType data, bl options) {
        this.encoder = encoder;
        this.data = data;
        this.options = options;
    }

    @Override
    public boolean a(File file) {
        // Returns the encoder's own success flag unchanged.
        return encoder.a(data, file, options);
    }
}
