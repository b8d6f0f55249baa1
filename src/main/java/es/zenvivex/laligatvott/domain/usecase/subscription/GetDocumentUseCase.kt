/*
 * Loads the purchased documents, looks up the video named by each document's categoryId, and sets
 * each document's available flag before returning that same list.
 */
package es.zenvivex.laligatvott.domain.usecase.subscription

import api.repository.PurchaseRepository
import api.repository.VideoRepository
import app.model.Document
import app.video.isLiveEnded
import es.zenvivex.laligatvott.domain.base.UseCase

class GetDocumentUseCase(private val subscriptionRepository: PurchaseRepository,
                         private val videoRepository: VideoRepository
) : UseCase<Unit, List<Document>>() {

    override suspend fun useCaseFunction(input: Unit): List<Document> {
        return subscriptionRepository.getDocuments().also { it ->
            it.map { it.categoryId }
                .let {
                    if (it.isEmpty()) {
                        // Because let is inline, this return leaves useCaseFunction itself, so no
                        // video lookup runs when there are no documents.
                        return emptyList()
                    }
                    // One call resolves every collected id; several documents with the same
                    // categoryId all match the same video.
                    videoRepository.solveVideosById(it)
                }.let { videos ->
                    // A document is available only when its video exists and has not ended
                    it.forEach { document ->
                        document.available = videos.find { it.id == document.categoryId }
                            ?.isLiveEnded() == false
                    }
                }
        }
    }
}
