package androidx.lifecycle;

/**
 * Runs block between a start and a stop event, and resumes the continuation on ON_DESTROY.
 */
public final class m0_2 implements LifecycleEventObserver {
    public final m_2 j;
    public final b7.e_2 k;
    public final c7.s_2 l;
    public final m_2 m;
    public final c7.g_2 n;
    public final k7.c_2 o;
    public final o8.i_2 p;

    public m0_2(m_2 startEvent, b7.e_2 jobHolder, c7.s_2 scope, m_2 stopEvent, c7.g_2 continuation, k7.c_2 mutex, o8.i_2 block) {
        this.j = startEvent;
        this.k = jobHolder;
        this.l = scope;
        this.m = stopEvent;
        this.n = continuation;
        this.o = mutex;
        this.p = block;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, m_2 event) {
        m_2 startEvent = this.j;
        b7.e_2 jobHolder = this.k;
        // Each start event launches block in scope and stores the job so the stop event can reach
        // it.
        if (event == startEvent) {
            l0_2 task = new l0_2(this.o, this.p, null);
            jobHolder.k = c7.v_2.l(this.l, null, null, task, 3);
            return;
        }
        // A stop with no stored job only clears the holder.
        if (event == this.m) {
            c7.q0_2 job = (c7.q0_2) jobHolder.k;
            if (job != null) {
                job.c(null);
            }
            jobHolder.k = null;
        }
        // Checked separately, so a stop event equal to ON_DESTROY both cancels the job and resumes
        // the continuation with unit.
        if (event == m_2.ON_DESTROY) {
            this.n.f(g6.h_2.a);
        }
    }
}
