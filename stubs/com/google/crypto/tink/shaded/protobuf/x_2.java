// Stand-in for the protobuf message builder: B is the message being written. f() copies it
// before the first write after a build, so a built message never changes.
package com.google.crypto.tink.shaded.protobuf;

import java.util.function.UnaryOperator;

public class x_2 {

    public Object B;
    private final UnaryOperator<Object> copier;
    private boolean built;

    public x_2(Object message, UnaryOperator<Object> copier) {
        this.B = message;
        this.copier = copier;
    }

    public void f() {
        if (built) {
            B = copier.apply(B);
            built = false;
        }
    }

    public Object b() {
        built = true;
        return B;
    }
}
