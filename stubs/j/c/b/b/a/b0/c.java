// Stand-in for the ads SDK's rewarded video ad listener (minified name).
package j.c.b.b.a.b0;

import j.c.b.b.g.a.yg;

public interface c {
    void E0(); // loaded

    void F0(yg reward); // rewarded

    void H(); // video started

    void K(); // left the application

    void j0(int errorCode); // failed to load

    void r0(); // closed

    void t0(); // video completed

    void u0(); // opened
}
