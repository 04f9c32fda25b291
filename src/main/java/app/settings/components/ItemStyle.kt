package app.settings.components

/** How a settings row is drawn: as its own rounded card, or plain inside a section. */
enum class ItemStyle { Card, Plain }
