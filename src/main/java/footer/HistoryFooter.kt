package footer

/**
 * Marks that the history list ends with a footer row. The footer row (footer_history) has no data
 * to bind, so this holds nothing: setting one on HistoryAdapter is what makes the row appear.
 */
class HistoryFooter
