package backoff

/** The [n]th Fibonacci number (0, 1, 1, 2, 3, 5...), for back-off delays in seconds. */
fun fibonacci(n: Int): Int {
    var a = 0
    var b = 1
    repeat(n.coerceAtLeast(0)) { val next = a + b; a = b; b = next }
    return a
}
