package app.catalog.components;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/* Passes the category's name to the consumer. */
public final class StringFieldForwarder implements Function0 {
    /**
     * Every kind, including values other than 0 and 1, behaves the same way: it forwards the
     * category's section id.
     */
    public final int kind;
    public final Function1 consumer;
    public final TerrestrialCategory category;

    public StringFieldForwarder(Function1 consumer, TerrestrialCategory category, int kind) {
        this.kind = kind;
        this.consumer = consumer;
        this.category = category;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // The name is read when the lambda runs, not when it is built. A null category
                // throws NullPointerException here.
                String name = this.category.sectionId;
                this.consumer.invoke(name);
                return Unit.INSTANCE;
            }
            case 1: {
                String name = this.category.sectionId;
                this.consumer.invoke(name);
                return Unit.INSTANCE;
            }
            default: {
                String name = this.category.sectionId;
                this.consumer.invoke(name);
                return Unit.INSTANCE;
            }
        }
    }
}
