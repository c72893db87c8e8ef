// Stand-in for Firebase Auth: a sign-in that succeeds with any credentials and sets the current user.
package com.google.firebase.auth;

import j.c.b.b.k.c0;
import j.c.b.b.k.h_2;
import j.c.c.k.c;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    // The current sign-in; null until signed in.
    public c f;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    // Signs in with email and password.
    public h_2<c> c(String email, String password) {
        // Any credentials succeed at once; Firebase checks them with its server.
        f = new c();
        c0<c> task = new c0<>();
        task.a(f);
        return task;
    }
}
