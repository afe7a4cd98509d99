/*
 * Bare holder exposing a public Volley RequestQueue field.
 */
package com.telvefen.quicklawyer.http;

import com.android.volley.RequestQueue;

public class Util {
    public RequestQueue requestQueue;
}
