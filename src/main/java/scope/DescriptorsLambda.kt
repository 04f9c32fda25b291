/*
 * Wraps a deferred computation over owner as a Function0, where lambdaId picks which call on owner
 * invoke makes. Id 0 merges three filtered passes into one ordered list, and ids 1 to 4 each
 * return a single call's result. Any other id yields null.
 */
package scope

import Gb.m
import Oa.u
import Ta.g_2
import Va.B_2

class DescriptorsLambda(
    val owner: B_2,
    val lambdaId: Int
) : Function0<Any?> {

    /**
     * member and context are not stored, and this form always sets the id to 5, which reaches the
     * else branch.
     */
    constructor(owner: B_2, member: u, context: g_2) : this(owner, 5)

    // Each id selects one of the values computed from [owner].
    override fun invoke(): Any? {
        when (lambdaId) {
            0 -> {
                val kindFilter = qb.f_2.m
                val nameFilter = qb.k_2.b
                val location = Qa.b.WHEN_GET_ALL_DESCRIPTORS
                // The linked set keeps first-seen order and drops duplicates gathered across the
                // three passes.
                val result = LinkedHashSet<Any?>()
                if (kindFilter.a(qb.f_2.l)) {
                    for (name in owner.h(kindFilter, nameFilter) as Set<gb.f_2>) {
                        nameFilter.invoke(name)
                        m.a(result, owner.d(name, location))
                    }
                }
                val matchesKind = kindFilter.a(qb.f_2.i)
                val excludes = kindFilter.a
                // The second and third passes both also require that excludes lacks qb.b.a.
                if (matchesKind && !excludes.contains(qb.b.a)) {
                    for (name in owner.i(kindFilter, nameFilter) as Set<gb.f_2>) {
                        nameFilter.invoke(name)
                        result.addAll(owner.a(name, location))
                    }
                }
                if (kindFilter.a(qb.f_2.j) && !excludes.contains(qb.b.a)) {
                    for (name in owner.o(kindFilter) as Set<gb.f_2>) {
                        nameFilter.invoke(name)
                        result.addAll(owner.e(name, location))
                    }
                }
                return result.toList()
            }
            1 -> return owner.h(qb.f_2.o, null)
            2 -> return owner.k()
            3 -> return owner.i(qb.f_2.p, null)
            4 -> return owner.o(qb.f_2.q)
            else -> {
                // No value is computed for this id.
                (owner.b_2.b as Ua.a_2).h
                return null
            }
        }
    }
}
