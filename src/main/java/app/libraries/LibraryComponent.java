package app.libraries;

/**
 * Library info as a component.
 */
public interface LibraryComponent {}
