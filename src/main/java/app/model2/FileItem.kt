package app.model2

/**
 * The screens call a bin row FileItem: it is the DeleteItem row the cursor mappers build.
 */
typealias FileItem = DeleteItem
