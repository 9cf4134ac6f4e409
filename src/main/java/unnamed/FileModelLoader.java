package unnamed;

import java.io.File;

/** A {@link ResourceDecoder} that passes {@link File}s through unchanged. */
public class FileModelLoader implements ResourceDecoder<File, File> {

  @Override
  public Resource<File> decode(File source, int width, int height, RequestOptions options) {
    return new FileDataFetcher(source);
  }

  @Override
  public boolean canDecode(File source, RequestOptions options) {
    return true;
  }

}
