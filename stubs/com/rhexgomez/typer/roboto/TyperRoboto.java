/* Stand-in for the Typer Roboto font library (com.rhexgomez.typer), written for this project: uses the platform's bold sans-serif, which is Roboto, with no font file. */
package com.rhexgomez.typer.roboto;

import android.graphics.Typeface;

public final class TyperRoboto {

    private TyperRoboto() {
    }

    public static Typeface ROBOTO_BOLD() {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }
}
