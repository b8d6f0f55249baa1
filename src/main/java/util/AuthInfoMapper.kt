package util

/** List mapping helpers of the messaging SDK's mappers. */
object AuthInfoMapper {
    /** [input] mapped item by item, in order. */
    fun <I, O> mapList(input: List<I>, mapper: (I) -> O): List<O> = input.map(mapper)

    /** [input] mapped item by item with each item's index, in order. */
    fun <I, O> mapListIndexed(input: List<I>, mapper: (I, Int) -> O): List<O> = input.mapIndexed { i, item -> mapper(item, i) }
}
