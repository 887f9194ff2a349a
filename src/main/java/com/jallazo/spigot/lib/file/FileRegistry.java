package com.jallazo.spigot.lib.file;

import com.jallazo.spigot.lib.exception.CSException;
import com.jallazo.spigot.lib.service.CSService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * The files every plug-in of the registry has loaded, by absolute path, and the file parser.
 */
public class FileRegistry extends CSService<String, ConfigFile<?>> {

  private final FileParser parser = new FileParser();

  public FileRegistry() {
    super("files");
  }

  public FileParser parser() {
    return this.parser;
  }

  /**
   * Reads the file from disk (empty when it does not exist) and registers it.
   */
  public ConfigFile<?> createFile(String directory, String name) {
    return this.createFile(directory, name, Collections.emptyList(), null);
  }

  /**
   * As createFile, first writing the header and the defaults to disk when the file does not exist.
   */
  public ConfigFile<?> createFile(String directory, String name, List<String> header, InputStream defaults) {
    File file = new File(directory, name);
    // Defaults are only copied into a new file; an existing file is never overwritten.
    if (defaults != null && !file.exists()) {
      // The header goes first as "# " lines, then the default bytes; both streams close when the
      // copy ends or fails.
      try (InputStream input = defaults; OutputStream output = writeHeader(file, header)) {
        byte[] buffer = new byte[8192];
        // read gives -1 at the end of the stream, which ends the loop.
        for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
          output.write(buffer, 0, read);
        }
      } catch (IOException e) {
        // Any write failure is rethrown with the file's absolute path.
        throw new CSException("Unable to create the file %s", e, file.getAbsolutePath());
      }
    }

    ConfigFile<?> config = new ConfigFile<>(file, header);
    this.register(config);
    return config;
  }

  private static OutputStream writeHeader(File file, List<String> header) throws IOException {
    // Parent directories are created first, as newOutputStream does not create them.
    Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
    OutputStream output = Files.newOutputStream(file.toPath());
    for (String line : header) {
      output.write(("# " + line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8));
    }
    return output;
  }

  @Override
  protected String getHeaderMessage() {
    return "Loading files";
  }

  @Override
  protected String getRegisterMessage(ConfigFile<?> file) {
    return String.format("Loaded the file %s", file.getId());
  }
}
