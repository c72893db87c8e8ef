// Stand-in for the Firebase AuthResult (minified name): a completed sign-in.
package j.c.c.k;

/**
 * Unlike the Firebase AuthResult, this stub carries no user or credential.
 */
public class c {
}
