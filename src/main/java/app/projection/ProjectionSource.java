package app.projection;

import app.belvotix.t0_2;
import app.belvotix.v0_2;

import za.l_2;

/**
 * Exposes the v0_2 projection it carries. Implementers also satisfy t0_2 and l_2.
 */
public interface ProjectionSource extends t0_2, l_2 {
    v0_2 getProjection();
}
