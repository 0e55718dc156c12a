/*
 * Batch move checkpoint states; toString gives the display text, which for INPROGRESS contains a
 * space ("IN PROGRESS").
 */
package oracle.gridhome.impl.operation;

enum BatchMoveChkPt
{
    SUCCESS("SUCCESS"),
    FAIL("FAIL"),
    WAITING("WAITING"),
    INPROGRESS("IN PROGRESS");

    private String m_ckptstate;
    BatchMoveChkPt(String ckptstate) {
        m_ckptstate = ckptstate;

    }

    @Override
    public String toString() {
        return m_ckptstate;
    }
}
