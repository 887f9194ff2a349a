/*
 * Keeps one parser prototype per class and answers a parse request in two steps. First it picks a
 * prototype whose result class fits the requested type and which accepts the section, taking the
 * first by priority. Then it builds a fresh instance of that prototype's class from the caller's
 * constructor arguments, and that instance reads the section. The prototype only decides whether
 * it fits, so state filled in while parsing is never kept on a registered parser.
 */
package com.jallazo.spigot.lib.file;

import com.jallazo.spigot.lib.exception.FileParseException;
import com.jallazo.spigot.lib.service.CSSort;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Parses config sections with the registered parsers: the first by priority whose result class
 * fits and that finds the section parsable is instantiated with the given constructor arguments.
 */
public class FileParser {

  private final List<FileParsable<?>> parsers = new CopyOnWriteArrayList<>();

  public void addParser(FileParsable<?> parser) {
    // A second parser of the same class replaces the first, so each class is held at most once.
    this.parsers.removeIf(existing -> existing.getClass() == parser.getClass());
    this.parsers.add(parser);
  }

  public <T> T parse(String path, ConfigFile<?> file, Class<T> type, Object... args) {
    FileParsable<?> parser = this.parsers.stream()
        .filter(candidate -> type.isAssignableFrom(candidate.getResultClass()))
        .filter(candidate -> candidate.isParsable(path, file))
        .sorted(CSSort.priority())
        .findFirst()
        .orElseThrow(() -> new FileParseException("Unable to parse %s at '%s' in %s, no parser fits",
            type.getSimpleName(), path, file.getFilename()));

    // The new instance does the parsing, not the prototype; for example, Menu's only constructor
    // takes its id, so a Menu parse must pass one String argument.
    return type.cast(newInstance(parser.getClass(), args).parseFromFile(path, file));
  }

  private static FileParsable<?> newInstance(Class<?> parserClass, Object[] args) {
    for (Constructor<?> constructor : parserClass.getConstructors()) {
      Class<?>[] types = constructor.getParameterTypes();
      if (types.length != args.length) {
        continue;
      }

      boolean matches = true;
      for (int index = 0; index < types.length && matches; index++) {
        // A null argument fits any parameter type. The first public constructor that matches in
        // count and types is used.
        matches = args[index] == null || types[index].isInstance(args[index]);
      }

      if (matches) {
        try {
          return (FileParsable<?>) constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
          throw new FileParseException("Unable to create %s", e, parserClass.getSimpleName());
        }
      }
    }
    throw new FileParseException("%s has no constructor for %d arguments", parserClass.getSimpleName(), args.length);
  }
}
